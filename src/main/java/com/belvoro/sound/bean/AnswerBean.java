/*
 * Holds a quiz reply: a success flag and a list of ResultBean entries, each with a question text,
 * its option strings and an answer string. The class only stores these values and does not check
 * that answer is one of options or that the list has entries.
 */
package com.belvoro.sound.bean;

import java.util.List;

/**
 * Reply to getBonusAnswerList: one page of quiz questions, each with its options and answer.
 */
public class AnswerBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One question, with its choices in list order and the answer held as a separate String.
     */
    public static class ResultBean {

        private String question;
        private List<String> options;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
