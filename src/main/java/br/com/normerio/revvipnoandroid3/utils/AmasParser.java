package br.com.normerio.revvipnoandroid3.utils;

import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Reads the permission service's answer: the accounts a user may preview and their projects.
 * <pre>
 * { "masterAccounts": [
 *     { "id": "...", "title": "...", "permissions": [ "master_admin", ... ],
 *       "publications": [
 *         { "id": "...", "title": "...", "name": "...", "href": optional, "/publication/&lt;id&gt;" when absent,
 *           "permissions": [ "producer_preview", ... ] }, ... ] }, ... ] }
 * </pre>
 * A missing title is the id, a missing list is empty. The accounts come injected from the graph.
 */
@Singleton
public class AmasParser
{
    private final ObjectMapper _mapper;
    private final ObjectGraph _graph;

    @Inject
    public AmasParser(JsonFactory jsonFactory, ObjectGraph graph)
    {
        _mapper = new ObjectMapper(jsonFactory);
        _graph = graph;
    }

    /**
     * Null when the answer holds no account list.
     */
    public ArrayList<MasterAccount> parsePermissionResponse(InputStream stream) throws IOException
    {
        JsonNode root = _mapper.readTree(stream);
        if (root == null || !root.path("masterAccounts").isArray())
        {
            return null;
        }

        ArrayList<MasterAccount> accounts = new ArrayList<>();
        for (JsonNode account : root.get("masterAccounts"))
        {
            ArrayList<PreflightPublication> publications = new ArrayList<>();
            for (JsonNode publication : account.path("publications"))
            {
                String id = publication.path("id").asText();
                publications.add(new PreflightPublication(id, publication.path("title").asText(id),
                        publication.path("name").asText(id), publication.path("href").textValue(),
                        EntityDeliveryServiceParser.toStrings(publication.path("permissions"))));
            }
            String id = account.path("id").asText();
            MasterAccount masterAccount = new MasterAccount(id, account.path("title").asText(id),
                    EntityDeliveryServiceParser.toStrings(account.path("permissions")), publications);
            _graph.inject(masterAccount);
            accounts.add(masterAccount);
        }
        return accounts;
    }
}
