/*
 * Stores one integer X/Y coordinate pair, set by the constructor.
 */
package com.bradatra.badballs;

class position{
	public int posX;
	public int posY;
	public position(int newposX, int newposY)
	{
		posX = newposX;
		posY = newposY;
	};
}
