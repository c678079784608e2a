/*
 * Groups list payloads: exchange records, games, and two GameRank lists, game and yesterdaygame.
 * DuihuanFragment parses exchange-record replies into it and reads only record.
 */
package com.ixriro.zhuan.bean;

import java.util.List;

/**
 * It is Serializable through BaseEntity, but serializing it succeeds only if the list element
 * types are serializable too.
 */
public class ListAll extends BaseEntity {
	private List<ExchangeRecord> record;
	private List<Game> gamelist;
	private List<GameRank> game;
	private List<GameRank> yesterdaygame;
	
	
	

	public List<GameRank> getYesterdaygame() {
		return yesterdaygame;
	}

	public void setYesterdaygame(List<GameRank> yesterdaygame) {
		this.yesterdaygame = yesterdaygame;
	}

	public List<ExchangeRecord> getRecord() {
		return record;
	}

	public void setRecord(List<ExchangeRecord> record) {
		this.record = record;
	}
	
	public List<Game> getGamelist() {
		return gamelist;
	}

	public void setGamelist(List<Game> gamelist) {
		this.gamelist = gamelist;
	}

	public List<GameRank> getGame() {
		return game;
	}

	public void setGame(List<GameRank> game) {
		this.game = game;
	}

}
