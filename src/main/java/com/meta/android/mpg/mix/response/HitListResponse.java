/*
 * Gson model for a list of results, each reading its integer "isHit" flag as a hit only when it
 * equals exactly 1; 0, a missing key or any other value counts as no hit.
 */
package com.meta.android.mpg.mix.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HitListResponse {

    @SerializedName("results")
    private List<HitResult> results;

    public List<HitResult> getResults() {
        return results;
    }

    public static class HitResult {

        @SerializedName("isHit")
        public int hitFlag;

        public boolean isHit() {
            return hitFlag == 1;
        }
    }
}
