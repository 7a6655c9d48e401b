package com.garrivik.milestone.models;

public class RichText {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
