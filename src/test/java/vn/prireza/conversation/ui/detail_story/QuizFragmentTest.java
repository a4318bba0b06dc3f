/*
 * Exercises the lesson's quiz page under Robolectric, reading its text and backgrounds and tapping
 * its views through the root view kept in `quiz`, so each test must set that field before it calls
 * a helper. The first test checks the loaded question and the score, starts the timer, answers one
 * question right and one wrong, then retakes. The second test checks that, when the lesson fails
 * to load, taps on an answer and on Next leave the choices untouched.
 */
package vn.prireza.conversation.ui.detail_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import vn.prireza.conversation.AppTest;
import vn.prireza.conversation.R;

public class QuizFragmentTest extends AppTest {
    private View quiz;

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // The shadow reports which drawable resource the background was inflated from, so states
        // are compared as R.drawable ids rather than by pixels.
        return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void tap(int id) {
        quiz.findViewById(id).performClick();
        // The condition already holds, so nothing is awaited beyond what idleUntil itself runs
        // before it checks.
        idleUntil(() -> true);
    }

    @Test
    public void rightAndWrongAnswersScoreThenRetake() throws IOException, InterruptedException {
        DetailActivity activity = openLesson();
        quiz = page(activity, 1).getView();
        // The question arrives asynchronously, so the test waits for any text before it reads the
        // question.
        idleUntil(() -> text(R.id.tv_word).length() > 0);
        assertEquals("How does Tom feel?", text(R.id.tv_word));
        assertEquals("Fine", text(R.id.tv_mean_2));
        // The score reads answered-right over total, here two questions.
        assertEquals("0/2", text(R.id.tv_total_question));

        // The quiz is started from the activity's ln_quiz view, not from the page, and the timer
        // reaching one second shows it is running.
        activity.findViewById(R.id.ln_quiz).performClick();
        idleUntil(() -> "00:01".equals(text(R.id.tv_time)));

        tap(R.id.tv_mean_2);
        assertEquals("1/2", text(R.id.tv_total_question));
        assertEquals(R.drawable.bg_success_practice, background(R.id.tv_mean_2));
        // After an answer the other choices are disabled, so a second tap cannot change the score.
        assertFalse(quiz.findViewById(R.id.tv_mean_1).isEnabled());
        tap(R.id.btn_next);
        assertEquals("Who speaks first?", text(R.id.tv_word));
        // Moving on resets the answer backgrounds.
        assertEquals(R.drawable.bg_practice, background(R.id.tv_mean_2));

        tap(R.id.tv_mean_2);
        // A wrong answer leaves the score at 1/2, marks the tapped choice failed and shows the
        // right one as a success.
        assertEquals("1/2", text(R.id.tv_total_question));
        assertEquals(R.drawable.bg_fail_practice, background(R.id.tv_mean_2));
        assertEquals(R.drawable.bg_success_practice, background(R.id.tv_mean_1));
        // On the last question the button offers a retake instead of Next.
        assertEquals("Retake Quiz", text(R.id.btn_next));

        tap(R.id.btn_next);
        assertEquals("How does Tom feel?", text(R.id.tv_word));
        assertEquals("0/2", text(R.id.tv_total_question));
        assertEquals("Next", text(R.id.btn_next));

        // a retake from the last question left unanswered times from zero, on one timer
        tap(R.id.btn_next);
        // This second tap comes from the last question with no answer given, and it still starts
        // over.
        tap(R.id.btn_next);
        assertEquals("How does Tom feel?", text(R.id.tv_word));
        // Real time passes here, then idling lets the timer's due updates reach the text view
        // before it is read.
        Thread.sleep(2500);
        idleUntil(() -> true);
        assertEquals("00:01", text(R.id.tv_time));
    }

    @Test
    public void answersAndNextDoNothingWhenTheQuizFailsToLoad() throws IOException {
        // The server is taken away before the activity is built, so the lesson request fails.
        serverGone();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, lesson(0)).setup().get();
        idleUntil(() -> ShadowToast.showedToast("Can't load the lesson"));
        quiz = page(activity, 1).getView();
        tap(R.id.tv_mean_1);
        tap(R.id.btn_next);
        // The choice is still enabled, so the tap on it registered no answer.
        assertTrue(quiz.findViewById(R.id.tv_mean_1).isEnabled());
    }
}
