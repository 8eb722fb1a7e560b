/*
 * Shows a company's non-deleted clients in a RecyclerView, sorted by name, either as a full list
 * or narrowed to clients whose text fields contain a search string. Both constructors query the
 * given clients reference for children whose deleted flag is false. Each also hands the base
 * adapter a ClientRecyclerQuestionAnswerer that supplies ordering, identity and the include test.
 * Rows are read through a trimmed deserializer and bound through ClientRowHolder with the cached
 * company, and a tap opens the client editor.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.fragment.ManageClientFragment;
import com.zennoza.invoicemakerpro.util.StringUtils;
import com.zennoza.invoicemakerpro.view.ClientRowHolder;

public class ClientsListAdapter extends CustomSortFirebaseRecyclerAdapter<Client, ClientRowHolder> {

    /**
     * Kept beside the query because its key is used as the company id when binding rows.
     */
    final DatabaseReference mClientsFirebase;

    /**
     * Full list: every non-deleted client passes include.
     */
    public ClientsListAdapter(DatabaseReference clientsFirebase) {
        super(
            clientsFirebase.orderByChild("deleted").equalTo(false),
            Client.class,
            new ClientRecyclerQuestionAnswerer() {
                @Override
                public boolean include(Client client) {
                    return true;
                }
            });
        mClientsFirebase = clientsFirebase;
    }

    /**
     * Search list: a client is included when query occurs, ignoring case, in any of thirteen name,
     * email, address or phone fields. For example, "acme" matches a client whose shipping_name is
     * "ACME Ltd" even if its name differs.
     */
    public ClientsListAdapter(DatabaseReference clientsFirebase, final String query) {
        super(
            clientsFirebase.orderByChild("deleted").equalTo(false),
            Client.class,
            new ClientRecyclerQuestionAnswerer() {
                @Override
                public boolean include(Client client) {
                    return StringUtils.containsIgnoreCase(client.name, query) ||
                        StringUtils.containsIgnoreCase(client.email, query) ||
                        StringUtils.containsIgnoreCase(client.additional_email_one, query) ||
                        StringUtils.containsIgnoreCase(client.additional_email_two, query) ||
                        StringUtils.containsIgnoreCase(client.billing_address_line_one, query) ||
                        StringUtils.containsIgnoreCase(client.billing_address_line_two, query) ||
                        StringUtils.containsIgnoreCase(client.billing_address_line_three, query) ||
                        StringUtils.containsIgnoreCase(client.billing_phone_number, query) ||
                        StringUtils.containsIgnoreCase(client.shipping_name, query) ||
                        StringUtils.containsIgnoreCase(client.shipping_address_line_one, query) ||
                        StringUtils.containsIgnoreCase(client.shipping_address_line_two, query) ||
                        StringUtils.containsIgnoreCase(client.shipping_address_line_three, query) ||
                        StringUtils.containsIgnoreCase(client.shipping_phone_number, query);
                }
            });
        mClientsFirebase = clientsFirebase;
    }

    @Override
    protected Client deserializeDataSnapshot(DataSnapshot dataSnapshot) {
        Client client = new Client();
        client.name = dataSnapshot.child("name").getValue(String.class);
        client.firebase_key = dataSnapshot.child("firebase_key").getValue(String.class);
        client.balance_due = dataSnapshot.child("balance_due").getValue(String.class);
        client.total_billed = dataSnapshot.child("total_billed").getValue(String.class);
        client.email = dataSnapshot.child("email").getValue(String.class);
        return client;
    }

    @Override
    public ClientRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.client_list_item, parent, false);

        return new ClientRowHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ClientRowHolder holder, int position) {
        final Client model = mModels.get(position);
        // The company id is the key of the clients reference itself, so that reference must point
        // at a node named by the company id.
        final String companyId = mClientsFirebase.getKey();
        holder.updateView(
            InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
            model,
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ManageClientFragment for the client bound here, using the companyId
                    // and model captured at this bind.
                    SingleFragmentActivity.newInstance(
                        holder.itemView.getContext(),
                        ManageClientFragment.makeEvent(companyId, model.firebase_key),
                        true
                    );
                }
            });
    }

    /**
     * Holds the ordering and identity rules shared by both constructors, which add only include.
     * Order follows Client.NAME_COMPARATOR and content equality uses Client.equals. Two entries
     * count as the same item when their firebase_key strings match, so firebase_key must be
     * non-null.
     */
    private static abstract class ClientRecyclerQuestionAnswerer implements RecyclerQuestionAnswerer<Client> {
        @Override
        public int compare(Client o1, Client o2) {
            return Client.NAME_COMPARATOR.compare(o1, o2);
        }

        @Override
        public boolean areContentsTheSame(Client oldItem, Client newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Client item1, Client item2) {
            return item1.firebase_key.equals(item2.firebase_key);
        }
    }
}
