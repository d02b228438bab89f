/*
 * Gson model for a to-do list response: the "s" flag and an "rs" list of ListTodoInfo items.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListTodoGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("rs")
    private List<ListTodoInfo> todoInfoList;

    public List<ListTodoInfo> getTodoInfoList() {
        return todoInfoList;
    }

    public boolean isResult() {
        return result;
    }

    public class ListTodoInfo {

        /**
         * Inside each item the keys differ from the outer class: "o" is the order, "t" is the
         * title, and "s" here is the subject text, not the result flag.
         */
        @SerializedName("o")
        int order;

        @SerializedName("t")
        String todoTitle;

        @SerializedName("s")
        String subject;

        public int getOrder() {
            return order;
        }

        public String getSubject() {
            return subject;
        }

        public String getTodoTitle() {
            return todoTitle;
        }
    }
}
