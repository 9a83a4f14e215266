// Stand-in for the Ping++ billing service (not served): it opens a charge for the backend, settles it
// for the payment screen and tells the backend whether a charge was paid. As a billing service it
// never takes money here: every charge is answered unpaid. Only a test may switch the answer to paid
// (answerPaid is package-private: the switch is a helper among the tests).
package com.pingplusplus;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Charges by id and whether each was paid. */
public final class Billing {
	/** The answer the service gives when a charge is settled: false (unpaid) unless a test sets it. */
	static volatile boolean answerPaid;

	private static final Map<String, JSONObject> CHARGES = new ConcurrentHashMap<>();
	private static final AtomicLong IDS = new AtomicLong();

	private Billing() {
	}

	/** Opens a charge of amount (fen) for an order; the charge as the payment screen receives it. */
	public static JSONObject open(String orderNo, String channel, long amount) {
		JSONObject c = new JSONObject(true);
		c.put("id", "ch_" + System.currentTimeMillis() + "_" + IDS.incrementAndGet());
		c.put("object", "charge");
		c.put("order_no", orderNo);
		c.put("channel", channel);
		c.put("amount", amount);
		c.put("currency", "cny");
		c.put("paid", false);
		CHARGES.put(c.getString("id"), c);
		return c;
	}

	/** Settles a charge as the payer's side would: paid only when the answer is paid. */
	public static boolean settle(String chargeId) {
		JSONObject c = chargeId == null ? null : CHARGES.get(chargeId);
		if (c == null || !answerPaid)
			return false;
		c.put("paid", true);
		return true;
	}

	/** Whether the charge was paid (the backend's query). */
	public static boolean isPaid(String chargeId) {
		JSONObject c = CHARGES.get(chargeId);
		return c != null && c.getBooleanValue("paid");
	}
}
