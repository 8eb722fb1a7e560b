/*
 * Describes one unit of work as a mutable record: a JobType tag, owner ids, up to four string
 * slots (entity_id and the three extra_*_string_id fields) whose meaning depends on the type, a
 * processing flag with a node name, and an optional retry count. Each static factory builds a
 * fresh job for one JobType and fills only the slots that type uses, leaving the rest null. A
 * reader must therefore know which factory made a job to read its slots, and parameter names do
 * not always match the field they land in. retryIfFailsCalcJob attaches a retry budget, and
 * prepareRetry clones a job while spending one unit of it. equals, hashCode and toString cover
 * every field except failure_retries.
 */
package com.zennoza.invoicemakerpro.backend;

import java.util.UUID;

public class CalcJob {

    /**
     * Stored in job_type, this is the only field that says which slot layout a job uses, because
     * several types fill exactly the same fields; for example FINISH_RECURRING_INVOICE and
     * RECURRING_INVOICE_CALCULATION both set only company_id and entity_id.
     */
    public enum JobType {
        CLIENT, 
        PRODUCT_DEDUCTION,
        PRODUCT_ACQUISITION,
        DOCUMENT_CALCULATION,
        DOCUMENT_GENERATION,
        CHARTS_AND_GRAPHS,
        SAMPLE_DOCUMENT_GENERATION,
        COMPANY,
        USER_IAP,
        DOCUMENT_SEND,
        PROCESS_FCM_REGISTRATION,
        REMOVE_FCM_REGISTRATION,
        PRODUCT_DELETION,
        PUSH_FEED_ITEM,
        REFUND_PAYMENT,
        REFUND_PAYMENT_FREE,
        IMPROVED_DOCUMENT_SEND,
        NEW_PORTAL_DOCUMENT_SEND,
        SETUP_NEW_STRIPE,
        SETUP_NEW_STRIPE_FREE,
        REGENERATE_CLIENT_DOCUMENTS,
        REGENERATE_ALL_DOCUMENTS,
        DUMP_NODE_STATS,
        INVITE_USER,
        PROCESS_PUSH_REGISTRATION,
        REMOVE_PUSH_REGISTRATION,
        PROCESS_TAX_DELETION,
        PROCESS_DATA_EXPORT,
        PROCESS_COMPANY_EMAIL,
        ACCEPT_INVITE,
        PREPARE_MAIL_FREE,
        MAIL_INVOICE_FREE,
        DOCUMENT_SEND_HISTORY_UPDATE,
        PROCESS_USER_REGISTRATION,
        PRODUCT_NUMBERS,
        PROCESS_STRIPE_SUBSCRIPTION,
        PROCESS_RECURRENCE,
        FINISH_RECURRING_INVOICE,
        SCHEDULE_RECURRING_INVOICE,
        RECURRING_INVOICE_CALCULATION,
        RECURRING_INVOICE_GENERATION,
        CHARGE_CARD,
        SIMPLE_INVOICE_CREATION_GENERATION,
        SEND_STATEMENT,
        STATEMENT_SEND_HISTORY_UPDATE,
        COPY_DOCUMENT,
        PROCESS_RECEIPT,
        UPGRADE_FREE_TO_PROBOOKS,
        DIRECT_MAIL_HOOK,
        MIGRATE_FREE_TO_PROBOOKS,
        COPY_INVOICE_TO_FIRESTORE,
    }

    public String       company_id;
    public String       user_id;
    public String       user_email;
    public JobType      job_type;
    /**
     * Primary key slot whose meaning depends on job_type: a document key for DOCUMENT_GENERATION,
     * but a company key for PROCESS_RECURRENCE and REFUND_PAYMENT_FREE, and a user key for
     * USER_IAP.
     */
    public String       entity_id;
    /**
     * Secondary slots. Of the typed factories, only preparePhysicalMailFreeApp and
     * processStripeSubscription set all three. Non-key values are also kept here as text, such as
     * "true"/"false" flags, enum names, a quantity or a raw payload.
     */
    public String       extra_string_id;
    public String       extra_extra_string_id;
    public String       extra_extra_extra_string_id;
    /**
     * False from every factory except nodeDump, which creates the job already marked true and sets
     * processing_node along with it.
     */
    public boolean      processing;
    public String       processing_node;
    /**
     * No typed factory sets it, while prepareRetry fills it with a random UUID. It takes part in
     * equals and hashCode, so two jobs with the same content but different ids are unequal.
     */
    public String       firebase_id;
    /**
     * Remaining retry budget, where null means no retry policy. It is set by retryIfFailsCalcJob
     * and decremented by prepareRetry, and equals, hashCode and toString ignore it.
     */
    public Integer      failure_retries;

    /**
     * Leaves every reference field null and processing false; the factories fill in the rest
     * through the public fields.
     */
    public CalcJob() {

    }

    // Copies the job with one retry fewer and a fresh firebase id
    public static CalcJob prepareRetry(CalcJob oldJob) {
        // Rejects a null or non-positive budget. A job with failure_retries 1 can be retried once,
        // giving a copy with 0, and that copy then cannot be retried again.
        if(oldJob.failure_retries == null || oldJob.failure_retries <= 0)
            throw new IllegalStateException("Trying to retry a job that does not have a retry policy");

        // processing_node is not copied and processing is reset to false, so the copy starts with
        // no node and processing false even if the old job had both set.
        CalcJob newJob = new CalcJob();
        newJob.processing = false;
        newJob.failure_retries = oldJob.failure_retries-1;
        newJob.company_id = oldJob.company_id;
        newJob.user_id = oldJob.user_id;
        newJob.user_email = oldJob.user_email;
        newJob.job_type = oldJob.job_type;
        newJob.entity_id = oldJob.entity_id;
        newJob.extra_string_id = oldJob.extra_string_id;
        newJob.extra_extra_string_id = oldJob.extra_extra_string_id;
        newJob.extra_extra_extra_string_id = oldJob.extra_extra_extra_string_id;
        // The new random id makes the copy unequal to the old job under equals, even though every
        // other compared field matches.
        newJob.firebase_id = UUID.randomUUID().toString();
        return newJob;
    }

    /**
     * Mutates and returns the same instance so it can wrap a factory call, e.g.
     * retryIfFailsCalcJob(documentGeneration(c, d), 3). The count is not checked here, so a value
     * of 0 or less makes prepareRetry throw later.
     */
    public static CalcJob retryIfFailsCalcJob(CalcJob job, int retries) {
        job.failure_retries = retries;
        return job;
    }

    /**
     * The document key goes in entity_id, with the company key in company_id.
     */
    public static CalcJob documentGeneration(String company_key, String document_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.job_type = JobType.DOCUMENT_GENERATION;
        job.processing = false;
        return job;
    }

    /**
     * The invite key goes in extra_string_id and entity_id stays null, unlike most company-scoped
     * factories.
     */
    public static CalcJob inviteUser(String company_key, String user_invite_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.extra_string_id = user_invite_key;
        job.job_type = JobType.INVITE_USER;
        job.processing = false;
        return job;
    }

    /**
     * The only factory that starts with processing true and sets processing_node. No company, user
     * or entity id is set.
     */
    public static CalcJob nodeDump(String node) {
        CalcJob job = new CalcJob();
        job.job_type = JobType.DUMP_NODE_STATS;
        job.processing_node = node;
        job.processing = true;
        return job;
    }

    /**
     * The user key is stored in entity_id, not user_id, and no company id is set.
     */
    public static CalcJob checkUserIap(String user_key) {
        CalcJob job = new CalcJob();
        job.entity_id = user_key;
        job.processing = false;
        job.job_type = JobType.USER_IAP;
        return job;
    }


    /**
     * The recipient_emails argument is kept as one unparsed string in extra_string_id.
     */
    @Deprecated
    public static CalcJob documentSend(String company_key, String document_key, String recipient_emails) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.extra_string_id = recipient_emails;
        job.job_type = JobType.DOCUMENT_SEND;
        job.processing = false;
        return job;
    }

    /**
     * Same slot layout as newPortalDocumentSend; only job_type differs between them.
     */
    @Deprecated
    public static CalcJob improvedDocumentSend(String company_key, String document_key, String send_history_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.extra_string_id = send_history_key;
        job.job_type = JobType.IMPROVED_DOCUMENT_SEND;
        job.processing = false;
        return job;
    }

    /**
     * The send history key goes in extra_string_id next to the document key in entity_id.
     */
    public static CalcJob newPortalDocumentSend(String company_key, String document_key, String send_history_key){
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.extra_string_id = send_history_key;
        job.job_type = JobType.NEW_PORTAL_DOCUMENT_SEND;
        job.processing = false;
        return job;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //    ////////////////////////////////////////////// DOCUMENT AND COMPANY /////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static CalcJob sampleDocumentGeneration(String document_key, Boolean withSyncWorkers) {
        // The flag is stored as text: true gives "true", false gives "false", and a null Boolean
        // gives "null" through String.valueOf. No company id is set.
        CalcJob job = new CalcJob();
        job.entity_id = document_key;
        job.extra_string_id = String.valueOf(withSyncWorkers);
        job.job_type = JobType.SAMPLE_DOCUMENT_GENERATION;
        job.processing = false;
        return job;
    }

    /**
     * Sets only company_id, like chartsAndGraphs below, so only job_type tells these two apart.
     */
    public static CalcJob companyNumbersCalculations(String company_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.processing = false;
        job.job_type = JobType.COMPANY;
        return job;
    }

    public static CalcJob chartsAndGraphs(String company_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.processing = false;
        job.job_type = JobType.CHARTS_AND_GRAPHS;
        return job;
    }

    /**
     * Argument order is user, company, payment, and the company key lands in entity_id.
     * refundPayment takes company, user, payment and puts the user key in entity_id instead, so
     * the two layouts are mirror images.
     */
    public static CalcJob refundPaymentFree(String user_key, String company_key, String payment_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.REFUND_PAYMENT_FREE;
        job.user_id = user_key;
        job.entity_id = company_key;
        job.extra_string_id = payment_key;
        return job;
    }

    public static CalcJob refundPayment(String company_key, String user_key, String payment_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.REFUND_PAYMENT;
        job.company_id = company_key;
        job.entity_id = user_key;
        job.extra_string_id = payment_key;
        return job;
    }

    /**
     * The user_key argument is stored in company_id.
     */
    public static CalcJob setupStripe(String user_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.SETUP_NEW_STRIPE;
        job.company_id = user_key;
        return job;
    }

    /**
     * user_key lands in company_id and company_key in entity_id; pushFeedItem below uses the same
     * mapping.
     */
    public static CalcJob regenerateClientDocuments(String user_key, String company_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.REGENERATE_CLIENT_DOCUMENTS;
        job.company_id = user_key;
        job.entity_id = company_key;
        return job;
    }

    public static CalcJob regenerateAllDocuments(String user_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.REGENERATE_ALL_DOCUMENTS;
        job.company_id = user_key;
        return job;
    }

    public static CalcJob pushFeedItem(String user_key, String company_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PUSH_FEED_ITEM;
        job.company_id = user_key;
        job.entity_id = company_key;
        return job;
    }

    /**
     * The user_id argument is stored in company_id rather than user_id, with the invoice key in
     * entity_id.
     */
    public static CalcJob copyInvoiceToFirestore(String user_id, String invoice_id){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.COPY_INVOICE_TO_FIRESTORE;
        job.company_id = user_id;
        job.entity_id = invoice_id;
        return job;
    }

    /**
     * Keyed by user_id rather than company_id, with the document key in entity_id.
     */
    public static CalcJob mailInvoiceFree(String user_id, String document_id) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.MAIL_INVOICE_FREE;
        job.user_id = user_id;
        job.entity_id = document_id;
        return job;
    }

    /**
     * address_id, stripe_customer_token and stripe_payment_method_nonce go into the extra,
     * extra_extra and extra_extra_extra slots in that order. document_id, the third argument, goes
     * to entity_id.
     */
    public static CalcJob preparePhysicalMailFreeApp(String user_id, String address_id, String document_id, String stripe_customer_token, String stripe_payment_method_nonce){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PREPARE_MAIL_FREE;
        job.user_id = user_id;
        job.entity_id = document_id;
        job.extra_string_id = address_id;
        job.extra_extra_string_id = stripe_customer_token;
        job.extra_extra_extra_string_id = stripe_payment_method_nonce;
        return job;
    }

    /**
     * The whole payload string is kept verbatim in extra_string_id, and no ids are set.
     */
    public static CalcJob handleDirectMailHook(String payload){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.DIRECT_MAIL_HOOK;
        job.extra_string_id = payload;
        return job;
    }

    /**
     * Argument order is document then user, and the document id goes in extra_string_id rather
     * than entity_id.
     */
    public static CalcJob migrateFreeToProBooks(String document_id, String user_id){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.MIGRATE_FREE_TO_PROBOOKS;
        job.user_id = user_id;
        job.extra_string_id = document_id;
        return job;
    }

    public static CalcJob upgradeFreeToProBooks(String user_id){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.UPGRADE_FREE_TO_PROBOOKS;
        job.user_id = user_id;
        return job;
    }

    /**
     * The receipt key goes in entity_id under company_id.
     */
    public static CalcJob processReceipt(String company_key, String receipt_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_RECEIPT;
        job.company_id = company_key;
        job.entity_id = receipt_key;
        return job;
    }

    /**
     * The old document key is the entity and the new document key goes in extra_string_id; the
     * user key and email are carried as well.
     */
    public static CalcJob copyDocument(
            String company_key,
            String old_document_key,
            String new_document_key,
            String user_key,
            String user_email
    ){

        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.COPY_DOCUMENT;
        job.company_id = company_key;
        job.entity_id = old_document_key;
        job.extra_string_id = new_document_key;
        job.user_id = user_key;
        job.user_email = user_email;
        return job;
    }

    /**
     * The statement key goes in extra_string_id and the user key in entity_id.
     * documentSendHistoryUpdate does the reverse, with the document key in entity_id and the user
     * key in extra_string_id. The status is stored by enum name, so a null status throws
     * NullPointerException.
     */
    public static CalcJob statementSendHistoryUpdate(String company_key, String statement_key, String user_key, SendHistory.Status statement_status) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.STATEMENT_SEND_HISTORY_UPDATE;
        job.company_id = company_key;
        job.extra_string_id = statement_key;
        job.entity_id = user_key;
        job.extra_extra_string_id = statement_status.name();
        return job;
    }

    /**
     * The period key goes in extra_string_id and the user key in entity_id.
     */
    public static CalcJob sendStatement(String company_key, String period_key, String user_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.SEND_STATEMENT;
        job.company_id = company_key;
        job.entity_id = user_key;
        job.extra_string_id = period_key;
        return job;
    }

    /**
     * Keyed by user_id, not company_id, with the invoice key in entity_id.
     */
    public static CalcJob simpleInvoiceGeneration(String user_key, String invoice_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.SIMPLE_INVOICE_CREATION_GENERATION;
        job.user_id = user_key;
        job.entity_id = invoice_key;
        return job;
    }

    /**
     * entity_id holds the charge attempt key under company_id.
     */
    public static CalcJob chargeCard(String company_key, String charge_attempt_key){
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.CHARGE_CARD;
        job.company_id = company_key;
        job.entity_id = charge_attempt_key;
        return job;
    }

    /**
     * The tax key to delete is the entity, scoped by company_id.
     */
    public static CalcJob processTaxDeletion(String company_key, String company_tax_to_delete_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_TAX_DELETION;
        job.company_id = company_key;
        job.entity_id = company_tax_to_delete_key;
        return job;
    }

    /**
     * The export key goes in entity_id under company_id.
     */
    public static CalcJob processDataExport(String company_key, String new_export_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_DATA_EXPORT;
        job.company_id = company_key;
        job.entity_id = new_export_key;
        return job;
    }

    /**
     * Only entity_id is set; no company or user id is set.
     */
    public static CalcJob processCompanyEmail(String company_email_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_COMPANY_EMAIL;
        job.entity_id = company_email_key;
        return job;
    }

    /**
     * The company key lands in extra_string_id, while the user key and email fill user_id and
     * user_email.
     */
    public static CalcJob processUserRegistration(String user_key, String user_email_address, String company_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_USER_REGISTRATION;
        job.user_id = user_key;
        job.user_email = user_email_address;
        job.extra_string_id = company_key;
        return job;
    }

    /**
     * Same slot layout as processUserRegistration, with the invite key in extra_string_id.
     */
    public static CalcJob acceptInvite(String user_key, String user_email, String user_invite_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.ACCEPT_INVITE;
        job.user_id = user_key;
        job.user_email = user_email;
        job.extra_string_id = user_invite_key;
        return job;
    }

    /**
     * The period arrives as a string and is stored in entity_id unchanged.
     */
    public static CalcJob scheduleRecurringInvoice(String company_key, String period_to_run_for) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.SCHEDULE_RECURRING_INVOICE;
        job.company_id = company_key;
        job.entity_id = period_to_run_for;
        return job;
    }

    public static CalcJob finishRecurringInvoice(String company_key, String recurring_invoice_schedule_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.FINISH_RECURRING_INVOICE;
        job.company_id = company_key;
        job.entity_id = recurring_invoice_schedule_key;
        return job;
    }

    /**
     * recurringInvoiceCalculation and recurringInvoiceGeneration fill the same slots; only
     * job_type tells them apart.
     */
    public static CalcJob recurringInvoiceCalculation(String company_key, String recurring_invoice_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.RECURRING_INVOICE_CALCULATION;
        job.company_id = company_key;
        job.entity_id = recurring_invoice_key;
        return job;
    }

    public static CalcJob recurringInvoiceGeneration(String company_key, String recurring_invoice_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.RECURRING_INVOICE_GENERATION;
        job.company_id = company_key;
        job.entity_id = recurring_invoice_key;
        return job;
    }

    /**
     * Unlike the other recurring-invoice factories, the company key is stored in entity_id and the
     * recurring invoice key in extra_string_id, so company_id stays null.
     */
    public static CalcJob processRecurrence(String company_key, String recurring_invoice_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_RECURRENCE;
        job.entity_id = company_key;
        job.extra_string_id = recurring_invoice_key;
        return job;
    }

    /**
     * user_key is stored in company_id and the product key in entity_id.
     */
    public static CalcJob productNumbers(String user_key, String product_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PRODUCT_NUMBERS;
        job.company_id = user_key;
        job.entity_id = product_key;
        return job;
    }

    /**
     * The quantity arrives as a String and is stored unparsed in extra_extra_extra_string_id.
     */
    public static CalcJob processStripeSubscription(String user_key, String subscription_key, String plan_key, String quantity) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_STRIPE_SUBSCRIPTION;
        job.user_id = user_key;
        job.extra_string_id = subscription_key;
        job.extra_extra_string_id = plan_key;
        job.extra_extra_extra_string_id = quantity;
        return job;
    }

    /**
     * The status is stored through name(), so a null status throws NullPointerException.
     */
    public static CalcJob documentSendHistoryUpdate(String company_key, String document_key, String user_key, SendHistory.Status updated_status) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.DOCUMENT_SEND_HISTORY_UPDATE;
        job.company_id = company_key;
        job.entity_id = document_key;
        job.extra_string_id = user_key;
        job.extra_extra_string_id = updated_status.name();
        return job;
    }

    /**
     * The device key goes in extra_string_id; removeFcmRegistration builds the same layout with a
     * different job_type.
     */
    public static CalcJob processFcmRegistration(String user_key, String device_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.PROCESS_FCM_REGISTRATION;
        job.user_id = user_key;
        job.extra_string_id = device_key;
        return job;
    }

    public static CalcJob removeFcmRegistration(String user_key, String device_key) {
        CalcJob job = new CalcJob();
        job.processing = false;
        job.job_type = JobType.REMOVE_FCM_REGISTRATION;
        job.user_id = user_key;
        job.extra_string_id = device_key;
        return job;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //    //////////////////////////////////////////////////// CLIENTS /////////////////////////////////////////////////////////
    //    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static CalcJob clientCalculations(String company_key, String client_key) {
        // The client key goes in entity_id under company_id.
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = client_key;
        job.processing = false;
        job.job_type = JobType.CLIENT;
        return job;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //    //////////////////////////////////////////////////// DOCUMENTS //////////////////////////////////////////////////////////
    //    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static CalcJob documentCalculationsWithCompany(String company_key, String document_key) {
        // The two document calculation factories differ only in extra_string_id, "true" here
        // versus "false" below, so one JobType covers both variants.
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.job_type = JobType.DOCUMENT_CALCULATION;
        job.extra_string_id = String.valueOf(true);
        job.processing = false;
        return job;
    }

    public static CalcJob documentCalculationsWithoutCompany(String company_key, String document_key) {
        CalcJob job = new CalcJob();
        job.company_id = company_key;
        job.entity_id = document_key;
        job.job_type = JobType.DOCUMENT_CALCULATION;
        job.extra_string_id = String.valueOf(false);
        job.processing = false;
        return job;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //    //////////////////////////////////////////////////// PRODUCTS ////////////////////////////////////////////////////////
    //    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    public static CalcJob productDeduction(String user_key, String product_key, String stock_key) {
        // As in the other product factories, user_key is stored in company_id, the product key in
        // entity_id and the stock key in extra_string_id.
        CalcJob job = new CalcJob();
        job.company_id = user_key;
        job.entity_id = product_key;
        job.extra_string_id = stock_key;
        job.job_type = JobType.PRODUCT_DEDUCTION;
        job.processing = false;
        return job;
    }

    /**
     * Same slots as productDeduction, plus the tax key in extra_extra_string_id.
     */
    public static CalcJob productDeletion(String user_key, String product_key, String stock_key, String tax_key) {
        CalcJob job = new CalcJob();
        job.company_id = user_key;
        job.entity_id = product_key;
        job.extra_string_id = stock_key;
        job.extra_extra_string_id = tax_key;
        job.job_type = JobType.PRODUCT_DELETION;
        job.processing = false;
        return job;
    }

    /**
     * Same slot layout as productDeduction; only job_type differs.
     */
    public static CalcJob productAcquistion(String user_key, String product_key, String stock_key) {
        CalcJob job = new CalcJob();
        job.company_id = user_key;
        job.entity_id = product_key;
        job.extra_string_id = stock_key;
        job.job_type = JobType.PRODUCT_ACQUISITION;
        job.processing = false;
        return job;
    }

    /**
     * Compares each field with null-safe equality and job_type by reference, which works for enum
     * constants. failure_retries is not compared, so two jobs that differ only in retry budget are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass instead of instanceof keeps subclass instances unequal to a CalcJob, which
        // preserves symmetry.
        if (o == null || getClass() != o.getClass())
            return false;

        CalcJob obj = (CalcJob) o;

        if (processing != obj.processing) {
            return false;
        }

        if (company_id != null ? !company_id.equals(obj.company_id) : obj.company_id != null) {
            return false;
        }

        if (user_id != null ? !user_id.equals(obj.user_id) : obj.user_id != null) {
            return false;
        }

        if (user_email != null ? !user_email.equals(obj.user_email) : obj.user_email != null) {
            return false;
        }

        if (job_type != obj.job_type) {
            return false;
        }

        if (entity_id != null ? !entity_id.equals(obj.entity_id) : obj.entity_id != null) {
            return false;
        }

        if (extra_string_id != null ? !extra_string_id.equals(obj.extra_string_id) : obj.extra_string_id != null) {
            return false;
        }

        if (extra_extra_string_id != null ? !extra_extra_string_id.equals(obj.extra_extra_string_id) : obj.extra_extra_string_id != null) {
            return false;
        }

        if (extra_extra_extra_string_id != null ? !extra_extra_extra_string_id.equals(obj.extra_extra_extra_string_id) : obj.extra_extra_extra_string_id != null) {
            return false;
        }

        if (processing_node != null ? !processing_node.equals(obj.processing_node) : obj.processing_node != null) {
            return false;
        }

        // Same null-safe rule as the other fields, written out: two null ids are equal, while one
        // null and one set id are not.
        if(firebase_id != null) {
            if(!firebase_id.equals(obj.firebase_id))
                return false;
        }else{
            if(obj.firebase_id != null){
                return false;
            }
        }

        return true;

    }

    /**
     * Combines the same fields that equals compares, in the same order, with a multiplier of 31,
     * so equal jobs hash equal. A new CalcJob() with all fields null and processing false hashes
     * to 0. With only processing true the value becomes 1, then 31, then 961 after the two
     * trailing null fields.
     */
    @Override
    public int hashCode() {
        int result = company_id != null ? company_id.hashCode() : 0;
        result = 31 * result + (user_id != null ? user_id.hashCode() : 0);
        result = 31 * result + (user_email != null ? user_email.hashCode() : 0);
        result = 31 * result + (job_type != null ? job_type.hashCode() : 0);
        result = 31 * result + (entity_id != null ? entity_id.hashCode() : 0);
        result = 31 * result + (extra_string_id != null ? extra_string_id.hashCode() : 0);
        result = 31 * result + (extra_extra_string_id != null ? extra_extra_string_id.hashCode() : 0);
        result = 31 * result + (extra_extra_extra_string_id != null ? extra_extra_extra_string_id.hashCode() : 0);
        result = 31 * result + (processing ? 1 : 0);
        result = 31 * result + (processing_node != null ? processing_node.hashCode() : 0);
        result = 31 * result + (firebase_id != null ? firebase_id.hashCode() : 0);
        return result;
    }

    /**
     * String fields are wrapped in single quotes, and a null prints as 'null'. job_type and
     * processing are unquoted, and failure_retries is not shown.
     */
    @Override
    public String toString() {
        return "CalcJob{" +
                "company_id='" + company_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_email='" + user_email + '\'' +
                ", job_type=" + job_type +
                ", entity_id='" + entity_id + '\'' +
                ", extra_string_id='" + extra_string_id + '\'' +
                ", extra_extra_string_id='" + extra_extra_string_id + '\'' +
                ", extra_extra_extra_string_id='" + extra_extra_extra_string_id + '\'' +
                ", processing=" + processing +
                ", processing_node='" + processing_node + '\'' +
                ", firebase_id='" + firebase_id + '\'' +
                '}';
    }
}
