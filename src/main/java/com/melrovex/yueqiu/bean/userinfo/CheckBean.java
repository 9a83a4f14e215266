package com.melrovex.yueqiu.bean.userinfo;

/**
 * One checkable entry of a list: its name and whether it is checked.
 */
public class CheckBean {
    private String name;
    private boolean checked;

    public CheckBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
