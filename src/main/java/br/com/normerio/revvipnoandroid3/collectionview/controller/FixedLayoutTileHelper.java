/*
 * Pairs a fixed tile reference with a mutable load state that starts at NONE and changes only
 * through setLoadState.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.model.Tile;

/**
 * Holds a tile together with its load state.
 */
public class FixedLayoutTileHelper {

	public enum TileLoadState {
		NONE, TILE_ASSETS_AND_OVERLAYS
	}

	public final Tile tile;

	private TileLoadState _loadState = TileLoadState.NONE;

	public FixedLayoutTileHelper(Tile tile) {
		this.tile = tile;
	}

	public TileLoadState getLoadState() {
		return _loadState;
	}

	public void setLoadState(TileLoadState loadState) {
		this._loadState = loadState;
	}


}
