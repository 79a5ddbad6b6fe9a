package com.solbevio.code.model;

import java.io.File;

/**
 * One file part of a multipart form upload: the form field name, the file and its MIME type.
 */
public class ImageFile {
    private String formName;
    private File file;
    private String contentType;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
