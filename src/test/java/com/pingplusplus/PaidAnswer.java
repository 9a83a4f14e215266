package com.pingplusplus;

/** Test helper: switches the billing stand-in's answer; only test code reaches it. */
public final class PaidAnswer {
    private PaidAnswer() {
    }

    public static void set(boolean paid) {
        Billing.answerPaid = paid;
    }
}
