/*
 * Runs a four-choice quiz for a lesson. The quiz JSON is fetched, the array stored under the
 * lesson title is parsed into questions, and the first question is shown. Picking an answer locks
 * all four buttons, marks the pick as failed and the correct button as success, and raises the
 * score when they match; Next loads the following question and resets the buttons. A Timer counts
 * elapsed seconds into the time label; it is started from setMenuVisibility after that method's
 * first call and stopped on the last answer. After the last question, Next restarts the quiz with
 * a fresh score and timer.
 */
package vn.prireza.conversation.ui.detail_story.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.prireza.conversation.R;
import vn.prireza.conversation.network.APIHelper;
import vn.prireza.conversation.network.APIListener;
import vn.prireza.conversation.network.response.Quiz;
import vn.prireza.conversation.network.response.StoryForm;
import vn.prireza.conversation.ui.base.BaseFragment;
import vn.prireza.conversation.utils.GsonUtils;
import vn.prireza.conversation.utils.TimerUtils;

public class QuizFragment extends BaseFragment {
    private static final String TAG = "QuizFragment";
    @BindView(R.id.tv_total_question)
    TextView tvTotalQuestion;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_mean_1)
    Button tvMean1;
    @BindView(R.id.tv_mean_2)
    Button tvMean2;
    @BindView(R.id.tv_mean_3)
    Button tvMean3;
    @BindView(R.id.tv_mean_4)
    Button tvMean4;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindColor(R.color.gray)
    int gray;
    @BindColor(R.color.white)
    int white;
    private static final String KEY_STORY = "STORY";
    private Timer timer;
    /**
     * Elapsed seconds shown by the timer; reset to 0 when the quiz ends or restarts.
     */
    private int count = 0;
    private Quiz quiz = new Quiz();
    private List<Quiz> quizList;
    /**
     * Index 0 to 3 of the chosen button, compared with quiz.getCorrect().
     */
    int answer = 0;
    int answerTrue = 0;
    /**
     * Index of the current question in quizList; onNext sets it to -1 before restarting so that
     * its own increment lands on 0.
     */
    int position = 0;
    boolean isFirst=true;
    public static QuizFragment newInstance(StoryForm.Items mStoryModel) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STORY, mStoryModel);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_quiz;
    }

    /**
     * The lesson title is the key under which getQuiz looks up this lesson's questions.
     */
    @Override
    protected void initData(Bundle saveInstanceState) {
        StoryForm.Items mStoryModel = getArguments().getParcelable(KEY_STORY);
        getQuiz(mStoryModel.getLessonTitle());
    }

    @Override
    protected void initVariables(Bundle saveInstanceState, View rootView) {


    }

    /**
     * The first call is skipped; any later call starts the timer if none exists yet, whatever the
     * visible value.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (!isFirst) {
            if (timer == null) {
                initTime();
            }
        }
        isFirst=false;
    }

    /**
     * Ticks first after one second and then every second on the Timer's own thread, so the label
     * update is posted to the UI thread. The label shows count before it is incremented, so the
     * first tick shows zero seconds. Ticks are skipped once the fragment has no activity.
     */
    private void initTime() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTime.setText(TimerUtils.convertTime(count));
                            count++;
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Returns early until questions have loaded. The chosen button is styled as failed first and
     * the correct one as success afterwards, so a right pick ends up success-styled. Example: with
     * correct 2, picking the second button (answer 1) leaves it failure-styled, turns the third
     * button success-styled and leaves the score unchanged.
     */
    @OnClick({R.id.tv_mean_1, R.id.tv_mean_2, R.id.tv_mean_3, R.id.tv_mean_4})
    public void onViewClicked(View view) {
        if (quizList == null || quizList.isEmpty()) {
            return;
        }
        tvMean1.setEnabled(false);
        tvMean2.setEnabled(false);
        tvMean3.setEnabled(false);
        tvMean4.setEnabled(false);
        switch (view.getId()) {
            case R.id.tv_mean_1:
                answer = 0;
                tvMean1.setTextColor(white);
                tvMean1.setBackgroundResource(R.drawable.bg_fail_practice);

                break;
            case R.id.tv_mean_2:
                answer = 1;
                tvMean2.setTextColor(white);
                tvMean2.setBackgroundResource(R.drawable.bg_fail_practice);
                break;
            case R.id.tv_mean_3:
                answer = 2;
                tvMean3.setTextColor(white);
                tvMean3.setBackgroundResource(R.drawable.bg_fail_practice);
                break;
            case R.id.tv_mean_4:
                answer = 3;
                tvMean4.setTextColor(white);
                tvMean4.setBackgroundResource(R.drawable.bg_fail_practice);
                break;
        }
        if (answer == quiz.getCorrect()) {
            answerTrue++;
            tvTotalQuestion.setText(answerTrue + "/" + quizList.size());
        }
        // The default branch covers 0 and any value outside 1 to 3, styling the first button.
        switch (quiz.getCorrect()) {
            default:
                tvMean1.setTextColor(white);
                tvMean1.setBackgroundResource(R.drawable.bg_success_practice);
                break;
            case 1:
                tvMean2.setTextColor(white);
                tvMean2.setBackgroundResource(R.drawable.bg_success_practice);
                break;
            case 2:
                tvMean3.setTextColor(white);
                tvMean3.setBackgroundResource(R.drawable.bg_success_practice);
                break;
            case 3:
                tvMean4.setTextColor(white);
                tvMean4.setBackgroundResource(R.drawable.bg_success_practice);
                break;
        }
        // After the last question is answered, the timer stops and Next becomes a retake button.
        if (position == quizList.size() - 1) {
            timer.cancel();
            count = 0;
            btnNext.setText("Retake Quiz");
        }
    }

    /**
     * Moves to the next question, even when the current one was not answered, and restores every
     * button to enabled, gray text and the plain background. Past the end it resets the timer,
     * count and score, sets position to -1 and calls itself once, so the quiz restarts at question
     * 0. Example: with 5 questions, Next at position 4 gives 5, which is not below 5, so it resets
     * and loads index 0.
     */
    @OnClick(R.id.btn_next)
    public void onNext() {
        if (quizList == null || quizList.isEmpty()) {
            return;
        }
        position++;
        if (position < quizList.size()) {
            quiz = quizList.get(position);
            initQuest(quiz);
            tvMean1.setEnabled(true);
            tvMean2.setEnabled(true);
            tvMean3.setEnabled(true);
            tvMean4.setEnabled(true);
            tvMean1.setTextColor(gray);
            tvMean2.setTextColor(gray);
            tvMean3.setTextColor(gray);
            tvMean4.setTextColor(gray);
            tvMean1.setBackgroundResource(R.drawable.bg_practice);
            tvMean2.setBackgroundResource(R.drawable.bg_practice);
            tvMean3.setBackgroundResource(R.drawable.bg_practice);
            tvMean4.setBackgroundResource(R.drawable.bg_practice);
        } else {
            timer.cancel();
            count = 0;
            answerTrue = 0;
            tvTotalQuestion.setText(answerTrue + "/" + quizList.size());
            position = -1;
            initTime();
            onNext();
            btnNext.setText("Next");
        }
    }

    /**
     * Cancels the timer so its thread stops ticking after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Fetches all quizzes and keeps only the array under the lesson title. If the key is missing
     * or the array is empty, quizList stays null or empty and both click handlers return early.
     * JSON errors are printed and failures are ignored, which leaves the same state.
     */
    private void getQuiz(final String name) {
        APIHelper.getQuiz(new APIListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has(name)) {
                        JSONArray jsonArray = jsonObject.getJSONArray(name);
                        Type type = new TypeToken<List<Quiz>>() {
                        }.getType();
                        quizList = GsonUtils.getInstance().fromJson(jsonArray.toString(), type);
                        if (!quizList.isEmpty()) {
                            tvTotalQuestion.setText(answerTrue + "/" + quizList.size());
                            quiz = quizList.get(0);
                            initQuest(quiz);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorBody, Throwable throwable) {

            }
        });
    }

    /**
     * Fills the question and the four answer buttons in order, matching answer indexes 0 to 3.
     */
    private void initQuest(Quiz quiz) {
        tvWord.setText(quiz.getQuestion());
        tvMean1.setText(quiz.getAnswer1());
        tvMean2.setText(quiz.getAnswer2());
        tvMean3.setText(quiz.getAnswer3());
        tvMean4.setText(quiz.getAnswer4());
    }
}
