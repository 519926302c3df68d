/*
 * Plain container for a Facebook login user's profile fields, along with a token, a status and an
 * error message. Every field is a public string except the serial version, and the class has no
 * logic.
 */
package com.xu.news.video.model;

import java.io.Serializable;

/**
 * Facebook登陆的用户数据
 */
public class FacebookUser implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form's identifier stable instead of letting
     * Java compute one from the class shape.
     */
    public static final long serialVersionUID = 1L;
    public String middleName;
    public String firstname;
    public String lastname;
    public String userName;
    public String birthday;
    public String email;
    public String gender;
    public String locale;
    public String userId;
    public String timezone;
    public String link;
    public String picture;
    public String ProfilePictureUri;
    public String token;

    public String status;
    public String error_message;
}
