/*
 * Pairs a work order code with the licence users to submit.
 */
package com.cydetec.link.house.onlineCommission.bean;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class LicenceInfoReq {
    public String housedelCode;
    public List<LicenceUser> licenceUsers;

    public static class LicenceUser {
        public String licenceId;
        public String licenceName;

        /**
         * A user counts as complete only when both the name and the ID are non-empty.
         */
        public boolean isComplete() {
            return !TextUtils.isEmpty(licenceName) && !TextUtils.isEmpty(licenceId);
        }

        /**
         * Equality and hashing use licenceId alone, so two entries with the same ID but different
         * names count as duplicates in sets and contains checks.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LicenceUser that = (LicenceUser) o;
            return Objects.equals(licenceId, that.licenceId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(licenceId);
        }
    }
}
