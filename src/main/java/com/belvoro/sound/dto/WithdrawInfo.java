/*
 * Holds the reply to the withdraw-amount request: a success flag, a failure text and a nested
 * result. The result has parallel lists of amounts and note texts, a list of pay platforms and one
 * NoteBean. Every field is a plain bean property with a getter and setter.
 */
package com.belvoro.sound.dto;

import java.util.List;

/**
 * Reply to getWithdrawAmount: the amounts (decimal strings), the pay platforms ("支付宝", "微信"),
 * the note, and one note text per amount.
 */
public class WithdrawInfo {

    /**
     * False marks a failed reply, with failDesc as the field meant for its text.
     */
    private boolean success;
    private String failDesc;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The amounts as decimal strings, kept unparsed; note_contents lines up with this list by
         * index.
         */
        private List<String> result;
        private List<String> type;
        private NoteBean note;
        /**
         * The accessors getNote_contents and setNote_contents give the bean property the name
         * note_contents, underscore included, rather than a camel-case name.
         */
        private List<String> note_contents;

        public List<String> getResult() {
            return result;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public NoteBean getNote() {
            return note;
        }

        public void setNote(NoteBean note) {
            this.note = note;
        }

        public List<String> getNote_contents() {
            return note_contents;
        }

        public void setNote_contents(List<String> note_contents) {
            this.note_contents = note_contents;
        }
    }
}
