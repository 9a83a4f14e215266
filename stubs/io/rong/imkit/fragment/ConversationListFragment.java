/*
 * Stand-in for the Rong kit's conversation list: lists the private conversations opened on this
 * device by their partners' names; a tap opens the conversation again.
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
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
	private ListView listView;
	private List<String> targets = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(inflater.getContext());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String target = targets.get(position);
				RongIM.getInstance().startPrivateChat(getActivity(), target, RongIM.getInstance().getConversationTitle(target));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		targets = RongIM.getInstance().getConversationTargets();
		List<String> names = new ArrayList<>();
		for (String target : targets) {
			UserInfo info = RongIM.getInstance().getUserInfo(target);
			names.add(info != null ? info.getName() : RongIM.getInstance().getConversationTitle(target));
		}
		listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	/** Which conversation types to list; only private conversations are kept here. */
	public void setUri(Uri uri) {
	}
}
