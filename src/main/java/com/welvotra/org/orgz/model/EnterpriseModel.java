/*
 * Parcelable company profile: identity and registration strings, seven nullable Boolean flags for
 * which qualifications exist, and an optional nested certificate block. Reading and writing go
 * field by field in one shared order that begins with typeName rather than id, so both methods
 * must change together. tenantCompanyCertificateVo is not written to the Parcel and is null on the
 * receiving side.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class EnterpriseModel implements Parcelable {

    public Long id;
    public String name;
    public String creditCode;
    public String money;
    public String ceoName;
    public String legalPerson;
    public String createDate;
    public String type;
    public String typeName;
    public String url;
    public String xyCode;
    public String recordDate;
    public String registeredCapital;

    public Boolean bankAccount;
    public Boolean constructionQua;
    public Boolean credit;
    public Boolean safetyPro;
    public Boolean quality;
    public Boolean environmental;
    public Boolean occHealth;

    public TenantCompanyCertificateVoDTO tenantCompanyCertificateVo;

    /**
     * Plain nested holder of certificate strings plus a credit rating code and its label.
     */
    public static class TenantCompanyCertificateVoDTO {
        public String credit;
        public String environmental;
        public String occupationalHealth;
        public String quality;
        public String safetyProduct;
        public String creditRatingDictLabel;
        public Integer creditRatingDict;
    }

    /**
     * Builds a model with only the name set; every other field, including the Boolean flags, stays
     * null.
     */
    public EnterpriseModel(String name) {
        this.name = name;
    }


    protected EnterpriseModel(Parcel in) {
        typeName = in.readString();
        money = in.readString();
        createDate = in.readString();
        xyCode = in.readString();
        ceoName = in.readString();
        url = in.readString();
        // id uses a presence byte: 0 means null with nothing following; otherwise a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        creditCode = in.readString();
        type = in.readString();
        legalPerson = in.readString();
        registeredCapital = in.readString();
        recordDate = in.readString();
        // Each Boolean is one byte: 0 is null, 1 is true and any other value is false. Because
        // writeToParcel uses 2 for false, a false value survives instead of becoming null.
        byte tmpBankAccount = in.readByte();
        bankAccount = tmpBankAccount == 0 ? null : tmpBankAccount == 1;
        byte tmpConstructionQua = in.readByte();
        constructionQua = tmpConstructionQua == 0 ? null : tmpConstructionQua == 1;
        byte tmpCredit = in.readByte();
        credit = tmpCredit == 0 ? null : tmpCredit == 1;
        byte tmpSafetyPro = in.readByte();
        safetyPro = tmpSafetyPro == 0 ? null : tmpSafetyPro == 1;
        byte tmpQuality = in.readByte();
        quality = tmpQuality == 0 ? null : tmpQuality == 1;
        byte tmpEnvironmental = in.readByte();
        environmental = tmpEnvironmental == 0 ? null : tmpEnvironmental == 1;
        byte tmpOccHealth = in.readByte();
        occHealth = tmpOccHealth == 0 ? null : tmpOccHealth == 1;
    }

    public static final Creator<EnterpriseModel> CREATOR = new Creator<EnterpriseModel>() {
        @Override
        public EnterpriseModel createFromParcel(Parcel in) {
            return new EnterpriseModel(in);
        }

        @Override
        public EnterpriseModel[] newArray(int size) {
            return new EnterpriseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(money);
        dest.writeString(createDate);
        dest.writeString(xyCode);
        dest.writeString(ceoName);
        dest.writeString(url);
        // Same presence-byte scheme as the reader: a null id writes byte 0 alone; otherwise byte 1
        // is followed by the long.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(creditCode);
        dest.writeString(type);
        dest.writeString(legalPerson);
        dest.writeString(registeredCapital);
        dest.writeString(recordDate);
        // The nested ternary maps null to 0, true to 1 and false to 2. For example, bankAccount =
        // false writes 2, which the reader turns back into false.
        dest.writeByte((byte) (bankAccount == null ? 0 : bankAccount ? 1 : 2));
        dest.writeByte((byte) (constructionQua == null ? 0 : constructionQua ? 1 : 2));
        dest.writeByte((byte) (credit == null ? 0 : credit ? 1 : 2));
        dest.writeByte((byte) (safetyPro == null ? 0 : safetyPro ? 1 : 2));
        dest.writeByte((byte) (quality == null ? 0 : quality ? 1 : 2));
        dest.writeByte((byte) (environmental == null ? 0 : environmental ? 1 : 2));
        dest.writeByte((byte) (occHealth == null ? 0 : occHealth ? 1 : 2));
    }
}
