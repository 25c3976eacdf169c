/*
 * Runs a paged quiz. loadPage fetches a page of questions from listUrl, and showQuestion shows the
 * current clue and options. answer checks a tap, counts it, and 500 ms later moves to the next
 * question or the next page. createAdapter, listUrl, showOptions and rewardPollKey are the hooks a
 * subclass overrides.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.MultiAdManager;
import com.belvoro.sound.adapter.GuessIdiomAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.AnswerBean;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Guess the idiom: a clue and a list of idioms (GuessIdiomAdapter); a tap is checked against the
 * answer, the next clue follows after 500 ms and the next page after the last clue of a page;
 * every five right answers earn a reward video and the box.
 * GuessMusicActivity plays the same game with its own list and options.
 */
public class GuessIdiomActivity extends BaseActivity {
    private TextView questionText, scoreText;
    private GuessIdiomAdapter adapter;
    private List<AnswerBean.ResultBean> questions;
    /**
     * index points into questions for the current page. page starts at 1 and only grows.
     * rightCount counts right answers across all pages and drives both the score and the reward
     * rule.
     */
    private int index, page = 1, rightCount;
    /**
     * Set by answer and cleared by showQuestion, so taps between an answer and the next question
     * are ignored.
     */
    private boolean answered;
    private Handler handler = new Handler();

    @Override
    public String getTitleText() {
        return "猜成语";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guess_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionText = findViewById(R.id.question);
        scoreText = findViewById(R.id.score);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(createAdapter());
        loadPage();
    }

    /**
     * Called once from onCreate. It fills the adapter field that showOptions uses, so a subclass
     * that returns a different adapter must also override showOptions.
     */
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new GuessIdiomAdapter(this, new GuessIdiomAdapter.OnIdiomClickListener() {
            @Override
            public void onItemClick(String word, int position) {
                answer(word);
            }
        }, "1");
        return adapter;
    }

    protected String listUrl() {
        return ApiConfig.IDIOM_LIST_URL;
    }

    protected void showOptions(List<String> options) {
        // selectedPosition is static, so it is reset to -1 before the new options are set and no
        // position carries over from the previous question.
        GuessIdiomAdapter.selectedPosition = -1;
        adapter.setItems(options);
    }

    protected String rewardPollKey() {
        return PrefsStore.KEY_AD_GUESS_IDIOM_REWARD_POLL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending next-question runnables so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        loadPage();
    }

    private void loadPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ApiConfig.addCommonParams(params);
        OkHttpUtils.post().url(listUrl()).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                noNetView.setVisibility(TextUtils.isEmpty(response) ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(response)) {
                    showToast(getString(R.string.hint_no_net));
                    return;
                }
                AnswerBean bean = JSON.parseObject(response, AnswerBean.class);
                // A failed or empty page keeps the old questions and index, and answered stays
                // true, so taps are ignored until a later load succeeds.
                if (bean.isSuccess() && bean.getResult() != null && !bean.getResult().isEmpty()) {
                    questions = bean.getResult();
                    index = 0;
                    showQuestion();
                } else {
                    showToast("暂无更多题目");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.dismissLoading();
                UiUtils.showNetError(context);
                noNetView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showQuestion() {
        AnswerBean.ResultBean question = questions.get(index);
        questionText.setText(question.getQuestion());
        showOptions(question.getOptions());
        answered = false;
    }

    protected void answer(String word) {
        if (answered) {
            return;
        }
        answered = true;
        String rightAnswer = questions.get(index).getAnswer();
        if (word.equals(rightAnswer)) {
            rightCount++;
            showToast("回答正确");
            // every five right answers: a reward video, then the box (as in AnswerActivity)
            if (rightCount % 5 == 0) {
                // With rightCount at 5 or 10 this runs; at 6 it does not. The count never resets,
                // so the rule carries across pages.
                new MultiAdManager(this).showRewardAd(getTitleText(), true, rewardPollKey());
            }
        } else {
            showToast("回答错误，答案是：" + rightAnswer);
        }
        scoreText.setText("答对:" + rightCount);
        // On a page of 10 questions, answering index 9 makes ++index 10, which is not below 10, so
        // page grows and loadPage fetches the next page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (++index < questions.size()) {
                    showQuestion();
                } else {
                    page++;
                    loadPage();
                }
            }
        }, 500);
    }
}
