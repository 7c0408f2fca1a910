/*
 * Holds a user's id, age and gender, set once by the constructor and only read through getters; no
 * value is checked.
 */
package com.supersonic.rewardedvideoadunit.datamodel;

public class UserContext {

    private String mId;
    private int mAge;
    private SupersonicGender mGender;

    public UserContext(String id, int age, SupersonicGender gender) {
        mId = id;
        mAge = age;
        mGender = gender;
    }

    public String getId() {
        return mId;
    }

    public int getAge() {
        return mAge;
    }

    public SupersonicGender getGender() {
        return mGender;
    }
}
