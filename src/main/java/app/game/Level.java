/*
 * Loads a level's tile list from a resource file and later turns those tiles into game objects as
 * the view moves over them. `load` must run before either spawn method, because `spawnCell` reads
 * `tiles` by the start and count that `map.cells` holds for each cell. `spawnInView` picks the
 * cells around the view and passes each to `spawnCell`. `spawnCell` filters each tile by kind,
 * flag and a clip window around the camera. It then spawns the tile and marks its kind -1 so it is
 * not spawned again.
 */
package app.game;

import java.io.InputStream;

class Level {
	
	byte tileKind;
	byte tileLayer;
	short[] tilePosition = new short[2];
	byte tileDirection;
	byte spare;
	byte spare2;
	int tileStart;
	byte layerCount;
	TileMap2 map;
	Tile[] tiles;
	int column;
	int row;
	int tileIndex;
	short tileTotal;
	int startColumn;
	int startRow;
	int endColumn;
	int endRow;
		
	int clipLeft = 0;
	int clipTop = 0;
	int clipRight = 0;
	int clipBottom = 0;

	public Level() {
		// Registers this instance as the game-wide level before the map is built.
		Game.level = this;
		map = new TileMap2();
	}

	public void unload() {
		map.release();
		tiles = null;
		System.gc();
		
	}
	
	public void load() {

		tiles = null;
		System.gc();
		
		try {
			// The data is big-endian: a 2-byte tile count and a 1-byte layer count. Each tile then
			// takes 9 bytes: kind, layer, 2-byte x, 2-byte y, direction, flag and action.
			InputStream is = getClass().getResourceAsStream("/data/a"+Game.levelNumber+".a2s");
			short hi = (short)is.read();
			short lo = (short)is.read();
			if ( hi < 0 )
				hi += 256;
			if ( lo < 0 )
				lo += 256;
			// Joins two unsigned bytes high-first; for example, bytes 1 and 44 give 1*256+44 =
			// 300.
			tileTotal = (short)((hi<<8)+lo);
			tiles = new Tile[tileTotal];
			layerCount = (byte)is.read();
			for ( column = 0; column < tileTotal; column++ )
			{
				tiles[column] = new Tile();
				tiles[column].kind = (byte)is.read();
				tiles[column].layer = (byte)is.read();
				hi = (short)is.read();
				lo = (short)is.read();
				if ( hi < 0 )
					hi += 256;
				if ( lo < 0 )
					lo += 256;
				tiles[column].position[0] = (short)((hi<<8)+lo);
				hi = (short)is.read();
				lo = (short)is.read();
				if ( hi < 0 )
					hi += 256;
				if ( lo < 0 )
					lo += 256;
				tiles[column].position[1] = (short)((hi<<8)+lo);
				tiles[column].direction = (byte)is.read();
				tiles[column].flag = (byte)is.read();
				tiles[column].action = (byte)is.read();
			}
			is.close();
		} catch(Exception e) {}
		// The map is reset after every load attempt, including when reading throws.
		map.reset();

	}

	public void spawnCell(int cellColumn, int cellRow, int x, int y) {
	
		// The window starts 32 pixels beyond each screen edge. It is reset on each call, but
		// inside the loop an action's narrowing carries over to later tiles until an action 15
		// tile restores it.
		clipLeft = -32;
		clipTop = -32;
		clipRight = Game.screenWidth+32;
		clipBottom = Game.screenHeight+32;

		// Column 0 of a cell entry is the first tile index, and column 1 is the number of tiles in
		// the cell.
		tileStart = map.cells[cellColumn+cellRow*map.width][0];
		for ( tileIndex = 0; tileIndex < map.cells[cellColumn+cellRow*map.width][1]; tileIndex++ )
		{
			tileKind = tiles[tileStart + tileIndex].kind;
			// A negative kind means the tile was already spawned. A nonzero flag hides the tile
			// while that game flag is false.
			if ( tileKind < 0 || ( Game.flags[tiles[tileStart+tileIndex].flag] == false && tiles[tileStart+tileIndex].flag != 0) )
				continue;
					
			tilePosition[0] = tiles[tileStart + tileIndex].position[0];
			tilePosition[1] = tiles[tileStart + tileIndex].position[1];

			// action 15 restores the full window, other actions limit it to one side
			if ( tiles[tileStart + tileIndex].action != 15 )
			{
				// With x=1000 and screenWidth 240, the default range is 968..1271. Action 4
				// narrows it to 968..999, and action 8 narrows it to 1240..1271.
				if ( tiles[tileStart + tileIndex].action == 4 )
					clipRight = 0;
				else if ( tiles[tileStart + tileIndex].action == 8 )
					clipLeft = Game.screenWidth;

				if ( tiles[tileStart + tileIndex].action == 1 )
					clipBottom = 0;
				else if ( tiles[tileStart + tileIndex].action == 2 )
					clipTop = Game.screenHeight;
			}
			else
			{
				clipLeft = -32;
				clipTop = -32;
				clipRight = Game.screenWidth+32;
				clipBottom = Game.screenHeight+32;
			}

			if ( tilePosition[0] < x+clipLeft || tilePosition[0] >= x+clipRight ||	tilePosition[1] < y+clipTop || tilePosition[1] >= y+clipBottom )
				continue;

			tileLayer = tiles[tileStart + tileIndex].layer;
			tileDirection = tiles[tileStart + tileIndex].direction;

			// Converts the tile's map position to a position relative to the camera and offset.
			Game.objects.spawn(tileKind, tileLayer, (short) (tilePosition[0] - Game.cameraX - Game.offsetX), (short) (tilePosition[1] - Game.cameraY - Game.offsetY), tileDirection, (byte) 16, null);
			// Marks the tile spent so later passes skip it.
			tiles[tileStart + tileIndex].kind = -1;
		}
	}

	public void spawnInView() {

		// Cells are 128 pixels square. With viewX=300 and screenWidth 240, columns run from
		// 268>>7=2 to (572>>7)+1=5, with the end excluded.
		startColumn = (Game.viewX-32) >> 7;
		startRow = (Game.viewY-32) >> 7;
		endColumn = (Game.viewX + Game.screenWidth+32) >> 7;
		endRow = (Game.viewY + Game.screenHeight+32) >> 7;
		endColumn++;
		endRow++;
		
		if ( startColumn < 0 )
			startColumn=0;
		if ( startRow < 0 )
			startRow=0;
		// The range is clamped to the map, so only existing cells are visited.
		if ( endColumn > map.width )
			endColumn = map.width;
		if ( endRow > map.height )
			endRow = map.height;

		for ( row = startRow; row < endRow; row++ )
			for ( column = startColumn; column < endColumn; column++ )
				spawnCell(column, row, (Game.objects.camera.position[0]>>4), Game.objects.camera.position[1]>>4);
	}

}
