package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

import java.util.List;

public class ListTodoGson {

    @c("s")
    boolean result;

    @c("rs")
    private List<ListTodoInfo> todoInfoList;

    public List<ListTodoInfo> getTodoInfoList() {
        return todoInfoList;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Non-static inner class; order is taken from "o" as given, not sorted here.
     */
    public class ListTodoInfo {

        @c("o")
        int order;

        @c("t")
        String todoTitle;

        @c("s")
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
