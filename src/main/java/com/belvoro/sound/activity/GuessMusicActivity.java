/*
 * Reuses GuessIdiomActivity's flow and overrides only its hooks: a different title, endpoint,
 * adapter and reward ad key.
 */
package com.belvoro.sound.activity;

import android.support.v7.widget.RecyclerView;

import com.belvoro.sound.adapter.AnswerOptionAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.util.PrefsStore;

import java.util.List;

/**
 * Guess the song: a clue (lyrics or a description) and song titles as options (AnswerOptionAdapter);
 * pages and checking as in GuessIdiomActivity.
 */
public class GuessMusicActivity extends GuessIdiomActivity {
    /**
     * This is separate from the parent's private adapter field, which stays null here.
     * createAdapter fills this one during the parent's onCreate, and showOptions is overridden so
     * the parent's field is never used.
     */
    private AnswerOptionAdapter adapter;

    @Override
    public String getTitleText() {
        return "猜歌名";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new AnswerOptionAdapter(this, new AnswerOptionAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(String option, int position) {
                answer(option);
            }
        }, "2");
        return adapter;
    }

    @Override
    protected String listUrl() {
        return ApiConfig.MUSIC_ANSWER_LIST_URL;
    }

    @Override
    protected void showOptions(List<String> options) {
        // Unlike the parent, this resets no static selection; the options go straight to
        // AnswerOptionAdapter.
        adapter.setOptions(options);
    }

    @Override
    protected String rewardPollKey() {
        return PrefsStore.KEY_AD_GUESS_MUSIC_REWARD_POLL;
    }
}
