package com.zennoza.invoicemakerpro.event;

/**
 * A push notification turned into the text to show and the document it is about.
 */
public class PushInterpretedEvent {

    private final String mTitle;

    private final String mBody;

    private final String mCompanyId;

    private final String mEntityId;

    public PushInterpretedEvent(String title, String body, String companyId, String entityId) {
        mTitle = title;
        mBody = body;
        mCompanyId = companyId;
        mEntityId = entityId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getEntityId() {
        return mEntityId;
    }
}
