/*
 * Stand-in for the Rong kit's conversation list: lists the member's private conversations as the
 * cloud keeps them, latest first, by their partners' names; a tap opens the conversation again.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Each resume fetches the conversation list again and replaces both the kept list and the adapter,
 * so row positions match conversations; a row shows the partner's name from RongIM, else the
 * conversation title, and a tap passes it on as the chat title.
 */
public class ConversationListFragment extends Fragment {
	private ListView listView;
	private List<Conversation> conversations = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(inflater.getContext());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.getInstance().startPrivateChat(getActivity(), conversations.get(position).getTargetId(),
						(String) parent.getItemAtPosition(position));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> list) {
				conversations = list;
				List<String> names = new ArrayList<>();
				for (Conversation conversation : list) {
					UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
					names.add(info != null ? info.getName() : conversation.getConversationTitle());
				}
				listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	/** Which conversation types to list; only private conversations are kept here. */
	public void setUri(Uri uri) {
	}
}
