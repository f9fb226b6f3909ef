package com.solvira.mytrot_chanwon.frg.vote;

public class FrgVote$2 implements Runnable {
    public final FrgVote frgVote;

    public FrgVote$2(FrgVote frgVote) {
        this.frgVote = frgVote;
    }

    @Override
    public void run() {
        // onDestroyView may null the timer during the 5 s delay.
        if (this.frgVote._timer != null) {
            this.frgVote._timer.start();
        }
    }
}
