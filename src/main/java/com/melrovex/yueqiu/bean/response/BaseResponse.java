package com.melrovex.yueqiu.bean.response;

/**
 * Common reply fields: success flag, error number, message text and, for paged lists, totalPage.
 * The ints read 0 when absent.
 */
public class BaseResponse {
    private boolean success;
    private int errorNum;
    private String message;
    private int totalPage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
