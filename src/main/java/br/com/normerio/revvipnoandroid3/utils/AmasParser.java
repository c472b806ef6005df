package br.com.normerio.revvipnoandroid3.utils;

import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AmasParser
{
    @Inject
    public AmasParser()
    {
    }

    public ArrayList<MasterAccount> parsePermissionResponse(InputStream stream) throws IOException
    {
        return null;
    }
}
