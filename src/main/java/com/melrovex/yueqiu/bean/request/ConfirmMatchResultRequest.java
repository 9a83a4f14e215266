package com.melrovex.yueqiu.bean.request;

/**
 * Answers a submitted match score: id of the match and the status chosen by the caller.
 */
public class ConfirmMatchResultRequest extends BaseRequest {
    private String id;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
