/*
 * Keeps one current scroll position for a collection element valid as its paged chunks grow or
 * merge, and announces changes on a position-changed signal. The constructor finds the start by
 * searching all chunks for the stored focus element name, or else uses the start of the leading
 * chunk, and then subscribes to chunk merges and to that chunk's element additions. In pinning
 * mode it only mirrors the element's own scroll changes and the setters throw; in the other mode
 * the setters write the position back to the element. Handlers and setters read and write the
 * position under the instance lock and dispatch signals after releasing it. onDestroy removes both
 * chunk subscriptions.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revvipnoandroid3.model.IChunkList;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

public class CollectionScrollPositionManager {

	/** When set, the next reset of all scroll positions is skipped once and the flag is cleared. */
	public static boolean IS_ROTATING = false;

	/**
	 * Mantem o estado atual da posicao do scroll.
	 */
	private CollectionScrollPosition _scrollPosition = null;

	/**
	 * When chunks merge, the elements-added subscription and the position move from the replaced
	 * chunk to its replacement, but only if the current position points into the replaced chunk.
	 */
	private final Signal.Handler<PropertyChange<IChunkList>> _chunkMergedHandler = new Signal.Handler<PropertyChange<IChunkList>>() {
		@Override
		public void onDispatch(PropertyChange<IChunkList> change) {
			// Chunks in the merged list are cast to ISignalingPagedChunk; any other chunk type
			// throws ClassCastException here.
			ISignalingPagedChunk oldChunk = (ISignalingPagedChunk) change.getOldValue();
			ISignalingPagedChunk newChunk = (ISignalingPagedChunk) change.getNewValue();
			// Copied before the lock, as the elements-added handler takes the lock while the chunk
			// holds its list.
			List<CollectionElement> newViewableElements = new ArrayList<CollectionElement>(newChunk.getViewableElements());
			synchronized (CollectionScrollPositionManager.this) {
				CollectionScrollPosition oldPosition = _scrollPosition;
				// Identity comparison, so merges of chunks other than the one holding the position
				// leave the position and the subscriptions untouched.
				if (oldPosition.getChunk() == oldChunk) {
					oldPosition.getChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
					newChunk.getElementsAddedSignal().add(_elementsAddedHandler);
					// Re-anchored by focus name, so a later merge or onDestroy finds the chunk that
					// holds the handler.
					_scrollPosition = getUpdatedScrollPositionWithFocusEntityName(oldPosition, newChunk, newViewableElements);
				}
			}
		}
	};

	/**
	 * Runs when the chunk holding the position gains elements. It re-anchors the position by focus
	 * name on a fresh copy of the chunk's viewable elements, so indices follow insertions: a focus
	 * at index 3 with two elements inserted before it moves to 5. The change is dispatched after
	 * the lock is released.
	 */
	private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>() {
		@Override
		public void onDispatch(ChunkElementsAddedData data) {
			/*
			 * Verificar se eh uma boa idéia manter o scrollPositon dentro do gerenciador.
			 */
			CollectionScrollPosition oldPosition;
			CollectionScrollPosition newPosition;
			synchronized (CollectionScrollPositionManager.this) {
				oldPosition = _scrollPosition;

				_scrollPosition = newPosition = getUpdatedScrollPositionWithFocusEntityName(oldPosition, data.chunk,
						new ArrayList<CollectionElement>(data.chunk.getViewableElements()));
			}
			DpsLog.d(DpsLogCategory.VIEW_CONTROLLER,
					"Elements added to the chunk. Updating scroll position from %s <<< TO >>> %s.", oldPosition,
					newPosition);
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(
					CollectionScrollPositionManager.this, "scrollPosition", oldPosition, newPosition,
					new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
		}
	};

	/**
	 * Registered only in pinning mode, where it copies each scrollPosition change of the
	 * collection element into this manager and re-dispatches it. A change whose new position has
	 * no viewable-elements list stops processing of the rest of the batch.
	 */
	private final Signal.Handler<List<PropertyChange<CollectionElement>>> _scrollPositionChangeHandler = new Signal.Handler<List<PropertyChange<CollectionElement>>>() {
		@Override
		public void onDispatch(List<PropertyChange<CollectionElement>> changes) {
			for (PropertyChange<CollectionElement> change : changes) {
				if ("scrollPosition".equals(change.getPropertyName())) {
					CollectionScrollPosition newPosition = (CollectionScrollPosition) change.getNewValue();
					if (newPosition.getViewableElements() != null) {
						CollectionScrollPosition oldPosition;
						synchronized (CollectionScrollPositionManager.this) {
							oldPosition = _scrollPosition;
							_scrollPosition = newPosition;
						}
						_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(
								CollectionScrollPositionManager.this, "scrollPosition", oldPosition, newPosition,
								new NavigationController.ScrollDescriptor(CollectionScrollPositionManager.this, false)));
					} else {
						break;
					}
				}
			}
		}
	};

	private final CollectionElement _collectionElement;
	private final ScrollPositionManagerMode _managerMode;

	// Dispatchers
	private final SignalFactory.SignalImpl<PropertyChange<CollectionScrollPositionManager>> _scrollChangedSignal;

	/**
	 * isDirectOpenTo keeps the stored focus name in the reset branch for a non-top-level
	 * collection that opens to the content view.
	 */
	public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection,
			ScrollPositionManagerMode managerMode, SignalFactory signalFactory, boolean isDirectOpenTo) {
		this._collectionElement = collectionElement;

		this._managerMode = managerMode;

		this._scrollChangedSignal = signalFactory.createSignal();

		/*
		 * Initializing the state of the scroll. We will update it inside the
		 * listeners above.
		 */

		ISignalingPagedChunk currentChunk = null;
		List<CollectionElement> viewableElements = null;
		int index = 0;
		String scrollPosName = null;

		IChunkList chunks = collection.getChunks();
		// Stays registered for the manager's lifetime; onDestroy removes it.
		chunks.getChunkMergedSignal().add(_chunkMergedHandler);
		
		// Only a CollectionScrollPosition carries a focus name; any other stored position leaves
		// scrollPosName null, so the start of the leading chunk is used.
		if (this._collectionElement.getScrollPosition() instanceof CollectionScrollPosition) {
			CollectionScrollPosition scrollPosition = (CollectionScrollPosition) this._collectionElement
					.getScrollPosition();
			scrollPosName = scrollPosition.getFocusEntityName();
		}

		if (this._managerMode == ScrollPositionManagerMode.COLLECTION_FRAGMENT) {

			if (Collection.ReadingPosition.RESET.equals(collection.getReadingPosition())
					|| _collectionElement.getCollection() == null) {
				/*
				 * Wipe the scroll positions of all elements in all chunks.
				 */

				if (!IS_ROTATING) {
					// Resets run over a clone of each chunk's elements, not over the chunk's own
					// list.
					for (ISignalingPagedChunk chunkI : chunks.getChunks()) {
						for (CollectionElement ce : chunkI.getElementsClone()) {
							ce.resetScrollPosition();
						}
					}
				} else {
					IS_ROTATING = false; // Ignore first cleaning call on orientation change
				}
				
				if (!collectionElement.isTopLevelCollection() && collection != null
						&& collection.getOpenTo() == Collection.OpenTo.CONTENT_VIEW && !isDirectOpenTo) {
					// Forget the stored element so the position falls back to the leading chunk below
					scrollPosName = null;
				}
				
			}

		}

		// if we should look for some elementName

		if (scrollPosName != null) {
			// Linear search in chunk-list order; the first element whose content name equals the
			// focus name wins, so with duplicate names the earliest chunk and lowest index are
			// used.
			for (ISignalingPagedChunk chunkI : chunks.getChunks()) {
				// Copied so the index found stays consistent with the list stored in the position,
				// even if the chunk changes later.
				ArrayList<CollectionElement> viewableElementsI = new ArrayList<CollectionElement>(
						chunkI.getViewableElements());
				for (int i = 0; i < viewableElementsI.size(); i++) {
					CollectionElement collectionElementI = viewableElementsI.get(i);
					if (scrollPosName.equals(collectionElementI.getContentElement().getName())) {
						index = i;
						currentChunk = chunkI;
						viewableElements = viewableElementsI;
						break;
					}
				}
				// Stop searching once the element was found in a chunk
				if (currentChunk != null) {
					break;
				}
			}
		}
		if (currentChunk == null) {
			/*
			 * The element was not found (or no name was given): start at the
			 * beginning of the leading chunk. Without elements all indices stay zero.
			 */
			DpsLog.d(DpsLogCategory.VIEW_CONTROLLER,
					"Setting scroll position to beginning for content name %s and collection %s", scrollPosName,
					collection.getId());
			currentChunk = collection.getLeadingChunk();
			viewableElements = new ArrayList<CollectionElement>(currentChunk.getViewableElements());
			index = 0;
			// The first element's name becomes the focus so later growth or merges can re-anchor
			// by name. On an empty chunk the searched name, possibly null, is kept, and
			// re-anchoring then falls back to index 0.
			if (currentChunk.currentViewableSize() > 0) {
				scrollPosName = currentChunk.getViewableElement(0).getContentElement().getName();
			}
		}
		// Subscribed after the list copy was taken, so the size check below covers elements added
		// in between.
		currentChunk.getElementsAddedSignal().add(_elementsAddedHandler);

		// Left, right and focus all start at the found index, giving a one-element window.
		this._scrollPosition = new CollectionScrollPosition(index, index, index, scrollPosName, currentChunk,
				viewableElements);
		// Example: the copy held 10 elements but the chunk now has 12, so the position is rebuilt
		// on a fresh copy by focus name.
		if (currentChunk.getViewableElements().size() > viewableElements.size()) {
			this._scrollPosition = getUpdatedScrollPositionWithFocusEntityName(this._scrollPosition, currentChunk,
					new ArrayList<CollectionElement>(currentChunk.getViewableElements()));
		}

		// Pinning mode only listens and never writes the element's position; the other mode writes
		// the initial position to the element and persists it.
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			// Follow scroll position changes of the collection element
			this._collectionElement.getChangedSignal().add(_scrollPositionChangeHandler);
		} else {
			// Set initial position
			this._collectionElement.setScrollPosition(this._scrollPosition,
					new NavigationController.ScrollDescriptor(this, false), false);
			// Persist the element in the background
			this._collectionElement.backgroundPersist();
		}
	}

	/**
	 * Stores a caller-built position; throws in pinning mode. The element is updated and the
	 * change signalled only when the index window changed, or when isForceSetToSignal or mustBeSet
	 * is true. A position equal to the current one with neither flag changes nothing.
	 */
	public void setScrollPosition(CollectionScrollPosition position, NavigationController.ScrollDescriptor scrollDescriptor,
			boolean isForceSetToSignal, boolean mustBeSet) {
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}

		CollectionScrollPosition oldPosition;
		boolean shouldDispatchChange = false;
		synchronized (this) {
			oldPosition = this._scrollPosition;
			// Reference comparison: every chunk change gives the position a newly copied list, so
			// another reference means the caller's indices may refer to older content and are
			// re-anchored by name.
			if (!mustBeSet && oldPosition.getViewableElements() != position.getViewableElements()) {
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER,
						"Attempted to set a scroll position using an old set of viewable elements.");
				position = getUpdatedScrollPositionWithFocusEntityName(position, oldPosition.getChunk(),
						oldPosition.getViewableElements());
			}

			if (!oldPosition.equals(position) || mustBeSet) {

				// When only fields outside the index window differ, the new position is still
				// stored, but without a flag nothing is dispatched.
				if (!oldPosition.equalsIntervalIndexWindow(position)) {
					shouldDispatchChange = true;
				} else {
					shouldDispatchChange = false;
				}

				this._scrollPosition = position;
			}
		}
		if (shouldDispatchChange || isForceSetToSignal || mustBeSet) {
			this._collectionElement.setScrollPosition(position, null, isForceSetToSignal);
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition",
					oldPosition, this._scrollPosition, scrollDescriptor));
		}
	}

	/**
	 * Synchronized so callers see the latest position written by handlers on other threads.
	 */
	public synchronized CollectionScrollPosition getScrollPosition() {
		return _scrollPosition;
	}

	/**
	 * Moves the focus to the first viewable element with that name in the current list, collapsing
	 * the window to that index. An unknown name logs and returns with no change. A found name
	 * always creates a new position object, so the change is always dispatched, even when the
	 * index is the same.
	 */
	void setScrollPosition(String elementName, NavigationController.ScrollDescriptor scrollDescriptor) {
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}

		CollectionScrollPosition oldPosition;
		CollectionScrollPosition position;
		synchronized (this) {
			oldPosition = this._scrollPosition;

			int index = oldPosition.getViewablePosition(elementName);
			if (index == -1) {
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Failed to scroll to element. Element not found %s",
						elementName);
				return;
			}

			this._scrollPosition = new CollectionScrollPosition(index, index, index, elementName,
					oldPosition.getChunk(), oldPosition.getViewableElements());

			position = this._scrollPosition;
		}

		if (oldPosition != position) {
			this._collectionElement.setScrollPosition(position, null, false);
			_scrollChangedSignal.dispatch(new PropertyChange<CollectionScrollPositionManager>(this, "scrollPosition",
					oldPosition, position, scrollDescriptor));
		}
	}

	/**
	 * Named elements are resolved by name. Unnamed elements use element.getIndex() in the current
	 * list with a null focus name and go through the general setter with mustBeSet false, so a
	 * later re-anchor of that position resets to index 0.
	 */
	public void setScrollPosition(CollectionElement element, NavigationController.ScrollDescriptor scrollDescriptor,
			boolean isForceSetToSignal) {
		if (this._managerMode == ScrollPositionManagerMode.PINNING) {
			throw new IllegalStateException("Setting the scroll position is unsupported when in pinning mode.");
		}

		String entityName = element.getContentElement().getName();

		if (entityName == null) {
			// No name to look up: position by the element's index
			CollectionScrollPosition newPosition;
			int index = element.getIndex();

			synchronized (this) {
				CollectionScrollPosition oldPosition = _scrollPosition;
				newPosition = new CollectionScrollPosition(index, index, index, null, oldPosition.getChunk(),
						oldPosition.getViewableElements());
			}
			this.setScrollPosition(newPosition, scrollDescriptor, isForceSetToSignal, false);
		} else {
			this.setScrollPosition(entityName, scrollDescriptor);
		}
	}

	public Signal<PropertyChange<CollectionScrollPositionManager>> getPositionChangedSignal() {
		return this._scrollChangedSignal;
	}

	/**
	 * Rebuilds a position on a new chunk and list by finding the previous focus name and keeping
	 * the window's offsets around it. Example: left 4, focus 6 and right 9 give deltas 2 and 3; if
	 * the name now sits at index 10, the result is left 8, focus 10, right 13. A missing focus
	 * name, or a name not in the list, resets to 0 with a null name.
	 */
	protected CollectionScrollPosition getUpdatedScrollPositionWithFocusEntityName(
			CollectionScrollPosition previousPosition, ISignalingPagedChunk newChunk,
			List<CollectionElement> newViewableElements) {
		String focusEntityName = previousPosition.getFocusEntityName();
		CollectionScrollPosition newPosition;
		if (focusEntityName == null) {
			DpsLog.w(DpsLogCategory.VIEW_CONTROLLER,
					"Previous scroll position did not contain a content element id. Resetting scroll position.");
			newPosition = new CollectionScrollPosition(0, 0, 0, null, newChunk, newViewableElements);
		} else {
			int focusIndex = getViewablePosition(focusEntityName, newViewableElements);
			if (focusIndex < 0 || focusIndex >= newViewableElements.size()) {
				DpsLog.w(DpsLogCategory.VIEW_CONTROLLER,
						"Viewable position is outside the bounds of the chunk. Resetting scroll position.");
				focusIndex = 0;
				// The focus name is dropped here, so later re-anchors keep resetting to 0 until a
				// named position is set.
				newPosition = new CollectionScrollPosition(0, 0, focusIndex, null, newChunk, newViewableElements);
			} else {
				int leftIndexDelta = previousPosition.getFocusIndex() - previousPosition.getLeftIndex();
				int rightIndexDelta = previousPosition.getRightIndex() - previousPosition.getFocusIndex();
				newPosition = new CollectionScrollPosition(focusIndex - leftIndexDelta, focusIndex + rightIndexDelta,
						focusIndex, previousPosition.getFocusEntityName(), newChunk, newViewableElements);
			}
		}
		return newPosition;
	}

	/**
	 * Returns the first index whose element name equals elementName, or -1. Elements without a
	 * name never match.
	 */
	protected int getViewablePosition(String elementName, List<CollectionElement> viewableElements) {
		int pos = 0;
		for (CollectionElement element : viewableElements) {
			// elementName must be non-null; getUpdatedScrollPositionWithFocusEntityName checks
			// this before calling.
			if (elementName.equals(element.getContentElement().getName())) {
				return pos;
			}
			pos++;
		}
		return -1;
	}

	/**
	 * COLLECTION_FRAGMENT owns and writes the position; PINNING follows the element's own scroll
	 * changes and rejects every setter.
	 */
	public enum ScrollPositionManagerMode {
		COLLECTION_FRAGMENT, PINNING;
	}

	/**
	 * Casts the element's content element to the Collection whose chunk list was subscribed in the
	 * constructor. The elements-added handler is removed from the chunk the current position
	 * points to, which the merge handler keeps in step with the subscription.
	 */
	public synchronized void onDestroy() {
		Collection collection = (Collection) this._collectionElement.getContentElement();
		collection.getChunks().getChunkMergedSignal().remove(this._chunkMergedHandler);
		this._scrollPosition.getChunk().getElementsAddedSignal().remove(this._elementsAddedHandler);
	}
}
