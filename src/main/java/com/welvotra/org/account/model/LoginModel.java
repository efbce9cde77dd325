/*
 * Carries a login result between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR passes each incoming
 * parcel to that constructor.
 */
package com.welvotra.org.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable {

    public String token;
    public boolean register;
    public String thirdToken;//第三方登录Token
    public int channel;//第三方平台  微信 钉钉 苹果
    public String nickname;//用户昵称 , 第三方登录获取
    public String userHead;//用户头像, 第三方登录获取
    public int sex;//用户性别, 第三方登录获取


    protected LoginModel(Parcel in) {
        token = in.readString();
        // register travels as one byte, so any nonzero byte reads back as true.
        register = in.readByte() != 0;
        thirdToken = in.readString();
        channel = in.readInt();
        nickname = in.readString();
        userHead = in.readString();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field for field; a new field has to
        // be added at the same position in both, or every later field is misread.
        dest.writeString(token);
        dest.writeByte((byte) (register ? 1 : 0));
        dest.writeString(thirdToken);
        dest.writeInt(channel);
        dest.writeString(nickname);
        dest.writeString(userHead);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };
}
