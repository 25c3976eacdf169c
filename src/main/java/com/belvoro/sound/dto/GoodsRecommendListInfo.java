/*
 * Wraps a list of GoodsInfo items with an error code, failure text and success flag, in the same
 * shape as GoodsListInfoBean.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsRecommendListInfo implements Serializable {
            /**
             * All four fields are public, unlike in GoodsListInfoBean, so code may read or replace
             * result directly without getResult or setResult.
             */
            public int errorCode;
            public String failDesc;
            public boolean success;
            /**
             * The list reference is shared with whoever set it, so adding items through getResult
             * changes the list held here.
             */
            public ArrayList<GoodsInfo> result;
            public int getErrorCode() {
                return errorCode;
            }

            public String getFailDesc() {
                return failDesc;
            }



            public boolean isSuccess() {
                return success;
            }

            public ArrayList<GoodsInfo> getResult() {
                return result;
            }

            public void setErrorCode(int errorCode) {
                this.errorCode = errorCode;
            }

            public void setFailDesc(String failDesc) {
                this.failDesc = failDesc;
            }


            public void setSuccess(boolean success) {
                this.success = success;
            }

            public void setResult(ArrayList<GoodsInfo> result) {
                this.result = result;
            }




}
