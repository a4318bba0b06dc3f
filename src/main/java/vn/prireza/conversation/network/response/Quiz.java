/*
 * Read-only record of one four-answer quiz question. Nothing here ties correct to an answer, so
 * callers decide whether it counts from 0 or 1.
 */
package vn.prireza.conversation.network.response;

public class Quiz {
    private String question;
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private int correct;

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public int getCorrect() {
        return correct;
    }
}
