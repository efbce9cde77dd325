/*
 * Parcelable contract of a project. Both parts cross the parcel as Serializable: the base object
 * directly, and the payment list as one serialized ArrayList of ProjectDTO.PaymentListDTO.
 */
package com.welvotra.org.project.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvotra.org.project.model.ProjectDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A project's contract: total, start and end, and its payment schedule.
 */
public class ContractInfo implements Parcelable {
    public ContractInfoBase contractInfoBase;
    public List<ProjectDTO.PaymentListDTO> paymentList;

    public static class ContractInfoBase implements Serializable {
        public Long projectId;
        public BigDecimal total;
        public Long startTime;
        public Long endTime;
    }

    public ContractInfo() {
    }

    @SuppressWarnings("unchecked")
    protected ContractInfo(Parcel in) {
        contractInfoBase = (ContractInfoBase) in.readSerializable();
        // The cast holds because writeToParcel always writes an ArrayList or null, whatever list
        // type paymentList had.
        paymentList = (ArrayList<ProjectDTO.PaymentListDTO>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(contractInfoBase);
        // Copying into an ArrayList gives a Serializable list even when paymentList is some other
        // List; null stays null and reads back as null.
        dest.writeSerializable(paymentList == null ? null : new ArrayList<>(paymentList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContractInfo> CREATOR = new Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel in) {
            return new ContractInfo(in);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };
}
