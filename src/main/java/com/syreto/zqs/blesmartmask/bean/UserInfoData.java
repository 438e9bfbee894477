/*
 * Collects a user's name, age, sex, phone and city as public strings, and checks whether the
 * required ones are filled.
 */
package com.syreto.zqs.blesmartmask.bean;

public class UserInfoData {
    public String orderName;
    public String orderAge;
    public String orderSex;
    public String orderPhone;
    public String city;

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderAge(String orderAge) {
        this.orderAge = orderAge;
    }

    public void setOrderSex(String orderSex) {
        this.orderSex = orderSex;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * True only when name, age, sex and phone are all non-empty. City is not checked, and a blank
     * phone alone gives false.
     */
    public boolean isNotEmpty() {
        if (isNotEmpty(orderName))
            if (isNotEmpty(orderAge))
                if (isNotEmpty(orderSex))
                    if (isNotEmpty(orderPhone))
                        return true;
        return false;
    }

    private boolean isNotEmpty(String s) {
        // Null and "" count as empty, while a string of spaces counts as filled.
        return s != null && !"".equals(s);
    }
}
