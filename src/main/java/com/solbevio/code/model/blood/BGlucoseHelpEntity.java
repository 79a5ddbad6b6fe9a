package com.solbevio.code.model.blood;

/** A row of the blood glucose classification: its title and text. */
public class BGlucoseHelpEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
