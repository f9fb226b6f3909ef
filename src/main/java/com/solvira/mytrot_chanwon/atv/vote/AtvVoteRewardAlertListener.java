/*
 * Closing the mission-reward alert, with any close code, moves AtvVote to the mission tab (4 with
 * the board open, 2 without), keeping pager and tab strip in step and refreshing that fragment.
 */
package com.solvira.mytrot_chanwon.atv.vote;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;

public class AtvVoteRewardAlertListener implements InterfaceSet.OnCloseListener {
    private final AtvVoteMissionHandler handler;

    public AtvVoteRewardAlertListener(AtvVoteMissionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClose(DialogInterface dialog, int which) {
        AtvVote vote = handler.vote;
        // An index outside the fragment list, or any other error, is caught and printed and the
        // current tab stays.
        try {
            vote._selectedIndex = vote._isOpenBoard ? 4 : 2;

            vote._pager.setCurrentItem(vote._isOpenBoard ? 4 : 2);
            vote._slideTab.setTabOn(vote._isOpenBoard ? 4 : 2);
            FrgBase fragment = (FrgBase) vote._adapter.mFragments.get(vote._isOpenBoard ? 4 : 2);
            if (fragment != null) fragment.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
