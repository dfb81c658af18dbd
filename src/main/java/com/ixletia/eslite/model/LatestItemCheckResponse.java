/*
 * Reads the list of FunctionInfo counts from the latest-item check reply.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;

/**
 * 取得最新功能數量
 *
 */
public class LatestItemCheckResponse extends BackendResponse<LatestItemCheckResponse.Result> {

    @Override
    public ArrayList<FunctionInfo> getData() {
        // Turns a missing list into an empty one, but reads results directly, so results must be
        // set.
        return results.function_info != null ? results.function_info : new ArrayList<>();
    }

    public class Result {
        private ArrayList<FunctionInfo> function_info;
    }
}
