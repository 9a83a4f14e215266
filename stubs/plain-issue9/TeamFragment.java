// Plain form of another issue's class (com.melrovex.yueqiu.view.main.team.TeamFragment) so that issue 9's screens compile in this branch: delete this folder at merge.
package com.melrovex.yueqiu.view.main.team;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovex.yueqiu_api.base.BaseFragment;

/**
 * Plain form so that issue 9's ScheduleFragment compiles in this branch; the owner's version
 * replaces it.
 */
public class TeamFragment extends BaseFragment {

    private OnChangeTeamListener listener;

    @Override
    public View createView(LayoutInflater inflater) {
        return new FrameLayout(getActivity());
    }

    public void setOnTeamChangeListener(OnChangeTeamListener callback) {
        listener = callback;
    }

    public interface OnChangeTeamListener {
        public void OnTeamChange(String teamId);
    }
}
