package com.zennoza.invoicemakerpro.service;

import com.zennoza.invoicemakerpro.backend.response.SuccessResponse;
import com.zennoza.invoicemakerpro.data.AmazonUploadPolicy;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * These calls are synchronous Retrofit calls and block the calling thread. In acceptInvite,
 * encodeValue = false sends company_id without URL-encoding it.
 */
public interface InvoiceDedicatedBackend {
    /*
     * This call is made with the user's Firebase token and returns the policy used to upload files to Amazon.
     */
    @POST("/file-proxy")
    @FormUrlEncoded
    AmazonUploadPolicy createAmazonUploadPolicy(@Field("firebase_token") String passedAuthToken);

    /**
     * Accepts an invitation into a company.
     * @param companyId - the company the user was invited into.
     * @param email - the email of the invited user.
     * @param uid - the database id of the user.
     * @return the backend's success response
     */
    @GET("/invite")
    SuccessResponse acceptInvite(@Query(value = "company_id", encodeValue = false) String companyId, @Query("email") String email, @Query("uid") String uid);
}
