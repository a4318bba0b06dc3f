/*
 * Checks how APIHelper routes server answers to onSuccess or onFailure. getTopic writes a
 * topics.json into a temporary folder and serves it from an ApiServer of its own. A body with no
 * status, status 1, or an array counts as success. Status 0 fails with code 200 and the body, an
 * empty body fails with 200 and null, and a stopped server fails with -1 and a JSON error text. An
 * unknown lesson index on the shared server fails with 404.
 */
package vn.prireza.conversation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.ApiServer;
import vn.prireza.conversation.AppTest;

public class APIHelperTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by the listener and polled by idleUntil; null means no answer yet. JUnit builds a new
     * test instance for each method, so each test starts with null.
     */
    private String result;

    // Serves `topics` from a server of its own and returns what APIHelper.getTopic reported
    private String getTopic(String topics, boolean serverUp) throws IOException {
        // A fresh folder per call, so each server serves only the text it was given.
        Path data = folder.newFolder().toPath();
        Files.write(data.resolve("topics.json"), topics.getBytes());
        ApiServer own = new ApiServer(data);
        if (!serverUp) {
            // Stopped before use, so its URL points where nothing answers.
            own.stop();
        }
        System.setProperty("conversation.api.url", own.url());
        // Called after the property changes, as AppTest.serverGone also does.
        APIHelper.init();
        result = null;
        APIHelper.getTopic(new APIListener() {
            @Override
            public void onSuccess(String response) {
                result = "success " + response;
            }

            @Override
            public void onFailure(int code, String response, Throwable t) {
                result = "failure " + code + " " + response;
            }
        });
        idleUntil(() -> result != null);
        own.stop();
        // Points later calls back at the shared server; AppTest's @After method sets the same
        // value after each test.
        System.setProperty("conversation.api.url", server.url());
        return result;
    }

    @Test
    public void successIsNoStatusStatusOneOrAnArray() throws IOException {
        assertEquals("success {\"text\":\"ok\"}", getTopic("{\"text\":\"ok\"}", true));
        assertEquals("success {\"status\":1}", getTopic("{\"status\":1}", true));
        assertEquals("success [1,2]", getTopic("[1,2]", true));
    }

    @Test
    public void failureIsStatusZeroAnErrorCodeOrNoServer() throws IOException {
        assertEquals("failure 200 {\"status\":0}", getTopic("{\"status\":0}", true));
        assertEquals("failure 200 null", getTopic("", true));
        // Only checks the start of the body, since the rest of the error text is not fixed here.
        assertTrue(getTopic("{}", false).contains("failure -1 {\"type\":\"ERROR\",\"text\":\"Can't connect to the Internet\""));
    }

    @Test
    public void unknownLessonIsAnErrorCode() {
        // Lesson 9 of "Daily life" is expected to be unknown to the shared server.
        APIHelper.getStory("Daily life", 9, new APIListener() {
            @Override
            public void onSuccess(String response) {
                result = "success";
            }

            @Override
            public void onFailure(int code, String response, Throwable t) {
                result = "failure " + code;
            }
        });
        idleUntil(() -> result != null);
        assertEquals("failure 404", result);
    }
}
