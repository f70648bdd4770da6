/*
 * Reply to a file upload. Besides IMResult's code and msg, it carries a nested file whose id and
 * url have getters only.
 */
package com.aldemex.msedu.im.model;

/**
 * 上传文件的结果：文件编号和访问地址
 */
public class FileUploadResponse extends IMResult {
    private UploadedFile file;

    public UploadedFile getFile() {
        return file;
    }

    public static class UploadedFile {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
