/*
 * Stand-in for the Rong kit's conversation view: the messages between the member and the partner
 * named by the conversation link's targetId, oldest first (the member's own on the right), a text
 * input and a send button; an empty text is not sent. While it shows, the messages are fetched
 * again every two seconds and the new ones added. The views carry the framework's ids list,
 * edit and button1.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
	private String targetId;
	private ArrayAdapter<Message> adapter;
	private EditText input;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			load();
			handler.postDelayed(this, 2000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(inflater.getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(inflater.getContext());
		list.setId(android.R.id.list);
		adapter = new ArrayAdapter<Message>(inflater.getContext(), android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				Message message = getItem(position);
				row.setText(((TextMessage) message.getContent()).getContent());
				row.setGravity(targetId.equals(message.getSenderUserId()) ? Gravity.START : Gravity.END);
				return row;
			}
		};
		list.setAdapter(adapter);
		view.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(inflater.getContext());
		input = new EditText(inflater.getContext());
		input.setId(android.R.id.edit);
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(inflater.getContext());
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		bar.addView(send);
		view.addView(bar);
		return view;
	}

	/** The conversation link: rong://<package>/conversation/private?targetId=... */
	public void setUri(Uri uri) {
		targetId = uri.getQueryParameter("targetId");
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh.run();
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(refresh);
		super.onPause();
	}

	private void load() {
		RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 100,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> messages) {
						for (Message message : messages) {
							add(message);
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}

	private void send() {
		String text = input.getText().toString();
		if (text.isEmpty()) {
			return;
		}
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
				new TextMessage(text.getBytes(StandardCharsets.UTF_8)), new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
						input.setText("");
						add(message);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}

	/** Adds the message unless it is one already shown: messages are numbered in the order they were sent. */
	private void add(Message message) {
		if (adapter.isEmpty() || message.getMessageId() > adapter.getItem(adapter.getCount() - 1).getMessageId()) {
			adapter.add(message);
		}
	}
}
