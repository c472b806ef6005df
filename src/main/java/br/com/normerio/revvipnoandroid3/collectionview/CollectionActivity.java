package br.com.normerio.revvipnoandroid3.collectionview;

import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

public class CollectionActivity extends DpsActivity
{
}
