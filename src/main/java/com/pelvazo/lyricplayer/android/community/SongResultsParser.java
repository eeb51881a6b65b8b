package com.pelvazo.lyricplayer.android.community;

import android.sax.Element;

/**
 * Parses song search results.
 */
final class SongResultsParser extends XmlResultsParser {
	// 
	protected String weight;
	/**
	 * Unlike the text fields below, these start as null, so results before the first matching tag
	 * carry null.
	 */
	protected String playCount;
	protected String goodMatch;
	// 
	protected String title = "";
	protected String album = "";
	protected String artist = "";
	/**
	 * Nothing resets these fields between result elements, so a result missing a tag keeps the
	 * previous result's value.
	 */
	protected String titleId = "";
	protected String albumId = "";
	protected String artistId = "";
	final SearchThread thread;
	
	/**
	 * Constructor.
	 * @param searchThread
	 */
	public SongResultsParser(final SearchThread searchThread, final SearchResults results) {
		super(searchThread, results);
		this.thread = searchThread;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.pelvazo.lyricplayer.android.community.XmlResultsParser#configure()
	 */
	@Override
	public final void configure()
	{
		// Could be created by Element.getChild() implicitly...
		final Element titleElement = this.resultElement.getChild("title");
		// These match only direct children of a result element with no namespace; tags with the
		// same names elsewhere are not handled.
		final Element albumElement = this.resultElement.getChild("album");
		final Element artistElement = this.resultElement.getChild("artist");
		final Element goodMatchElement = this.resultElement.getChild("goodmatch");
		final Element weightElement = this.resultElement.getChild("weight");
		final Element playCountElement = this.resultElement.getChild("playcount");
		// Parse the "totalResults" attribute of the root XML element
		this.root.setStartElementListener(new TotalResultsListener(this));
		// Store the attribute of the title tag (globalId)
		titleElement.setStartElementListener(new TitleIdListener(this));
		// Store the value of the title tag
		titleElement.setEndTextElementListener(new TitleTextListener(this));
		// Store the attribute of the album tag (globalId)
		albumElement.setStartElementListener(new AlbumIdListener(this));
		// Store the value of the album tag
		albumElement.setEndTextElementListener(new AlbumTextListener(this));
		// Store the attribute of the artist tag (globalId)
		artistElement.setStartElementListener(new ArtistIdListener(this));
		// Store the value of the artist tag
		artistElement.setEndTextElementListener(new ArtistTextListener(this));
		
		weightElement.setEndTextElementListener(new WeightListener(this));
		playCountElement.setEndTextElementListener(new PlayCountListener(this));
		goodMatchElement.setEndTextElementListener(new GoodMatchListener(this));
		
		// Children close before their parent in SAX order, so this end listener sees every field
		// the child listeners set for that result.
		this.resultElement.setEndElementListener(new ResultEndListener(this));
	}
}
