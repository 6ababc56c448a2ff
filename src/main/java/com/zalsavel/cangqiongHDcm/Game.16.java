package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.NpcData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XFont;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

	public static byte scriptState;
	public int musicVolume;
	public boolean selfMappoint;

	public boolean bHideNotify;
	public boolean rockerMode;
	public static boolean bWuLingOpen = true;
	public static boolean bFlyOpen = true;

	public static RoleData[] roleDatas;
	public static NpcData[] npcDatas;
	public static int uiWidth, uiHeight;
	public static boolean bMenupoint;
	public static boolean bFlypoint;
	public static boolean bShoppoint;

	ArrayList<Node> roadList;
	ArrayList<Pos> roadPosList = new ArrayList<>();
	public boolean selfMapMode; // 自动寻路模式
	public Role role;
	public static byte flyStatus;
	public static boolean bBuyMust;
	public static boolean bBuyFly;
	private Timer timer;
	public static SoundPool soundPool;
	public static int	soundfly;
	public static int	soundtishi;

	public static double deferTime;
	public int[][] astarMap;
	public static DoMap map;

	static int viewMapX;
	static int viewMapXsign;
	static int viewMapY;
	static int viewMapYsign;

	boolean bMapFlyable;
	private boolean canOK;
	private int firstpressX;
	private int firstpressY;
	int qqBtnIndex;
	int keyPress = -1;
	int keylianti = -1;

	public static int      translateX, translateY;
	private boolean        bFullScreenFire;          // 是否全屏触发
	public static byte     state;                     // 当前状态
	public Fight2           fight;
	public static String	STR_FUNC_LOCK;

	/**
	 * Reads role records in file order. The field order and widths (int count, then short, UTF,
	 * byte) must match the data file exactly. On any read error, the exception is reported and
	 * entries after the failing one stay null.
	 */
	public void loadRoleDatas(String datafile) {
		InputStream is = null;
		DataInputStream dis = null;
		try {
			is = ActionSet.getResourceAsStream(datafile);
			dis = new DataInputStream(is);
			int n = dis.readInt();
			roleDatas = new RoleData[n];
			for (int i = 0; i < n; i++) {
				roleDatas[i] = new RoleData();
				roleDatas[i].sortID = dis.readShort();
				roleDatas[i].name = dis.readUTF();
				roleDatas[i].actionFile = dis.readUTF();
				roleDatas[i].imageFiles = XFont.getStringArray(dis.readUTF(), (char) ';');
				roleDatas[i].fightActionFile = dis.readUTF();
				roleDatas[i].fightImageFiles = XFont.getStringArray(dis.readUTF(), (char) ';');
				roleDatas[i].step = dis.readByte();
				roleDatas[i].hp = dis.readShort();
				roleDatas[i].hpGrowUp = dis.readShort();
				roleDatas[i].mp = dis.readShort();
				roleDatas[i].mpGrowUp = dis.readShort();
				roleDatas[i].attack = dis.readShort();
				roleDatas[i].attackMax = dis.readShort();
				roleDatas[i].attackGrowUp = dis.readByte();
				roleDatas[i].defend = dis.readShort();
				roleDatas[i].defendGrowUp = dis.readByte();
				roleDatas[i].doubleHurt = dis.readByte();
				roleDatas[i].doubleHurtGrowUp = dis.readByte();
				roleDatas[i].miss = dis.readByte();
				roleDatas[i].missGrowUp = dis.readByte();
				roleDatas[i].agile = dis.readByte();
				roleDatas[i].fightRate = dis.readByte();
				roleDatas[i].weaponType = dis.readByte();
				roleDatas[i].armorType = dis.readByte();
				roleDatas[i].fightHeadID = dis.readByte();

				// Skill levels are separated by ';' and the values in one level by ','.
				String str = dis.readUTF();
				String[] strs = XFont.getStringArray(str, (char) ';');
				roleDatas[i].skillLearnData = new short[strs.length][];
				for (int level = 0; level < strs.length; level++)
					roleDatas[i].skillLearnData[level] = strToShorts(strs[level]);
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			// Closing the DataInputStream also closes is. The second close is then a no-op.
			if (dis != null)
				try {
					dis.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
		}
	}

	/**
	 * NPC records use the same layout rule as role records: count first, then fixed fields per
	 * entry.
	 */
	public void loadNpcDatas(String datafile) {
		InputStream is = null;
		DataInputStream dis = null;
		try {
			is = ActionSet.getResourceAsStream(datafile);
			dis = new DataInputStream(is);
			int n = dis.readInt();
			npcDatas = new NpcData[n];
			for (int i = 0; i < n; i++) {
				npcDatas[i] = new NpcData();
				npcDatas[i].sortID = dis.readShort();
				npcDatas[i].name = dis.readUTF();
				npcDatas[i].actionFile = dis.readUTF();
				npcDatas[i].imageFiles = XFont.getStringArray(dis.readUTF(), (char) ';');
				npcDatas[i].type = dis.readByte();
				npcDatas[i].blockType = dis.readByte();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
		}
	}

	protected void pointerReleased(int x, int y) {
		// Converts a screen position to UI units, then removes the view offset. With uiWidth 800
		// and screenWidth 1600, x = 400 becomes 200 - viewOffX.
		int tx = uiWidth*x/Common.screenWidth-Common.viewOffX;
		int ty = uiHeight*y/Common.screenHeight-Common.viewOffY;
		// After hideNotify, the next release anywhere on screen is consumed as key 5 and nothing
		// else is handled.
		if (bHideNotify) {
			if (Game.isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
				keyReleased(5);
				bFullScreenFire=false;
			}
		} else {
			// Every release ends held-key, delay and rocker input before the state is examined.
			keyPress = -1;
			deferTime = 0;
			rockerMode = false;
			switch (state) {
				case 5:
					if( scriptState == 0 || scriptState == 3 ) {
						rockerMode = false;
						// Each corner button fires only while its point flag is set, and this
						// release clears the flag.
						if (isInRect(tx, ty, 0,0,75,75) && bMenupoint) {
							bMenupoint = false;
                            if (selfMapMode) {
                                if( timer != null ){
                                    timer.cancel();
                                    timer.purge();
                                    timer=null;
                                }
                                roadList.clear();
                                roadPosList.clear();
                                selfMapMode=false;
                                role.act( (byte) 0 );
                            }
							keyReleased(6);
							playSound(1);
							state=49;
						}
						else if (isInRect(tx, ty, uiWidth-75, uiHeight-75,75,75) && bFlypoint) {
							bFlypoint = false;
							if (bFlyOpen) {
							keyReleased(49);
							if (role.bFly) {
								boolean bLand = true;
								int footX = role.mapX;
								int footY = role.mapY;
								// The landing check covers every cell under the foot rectangle.
								// With footX 100, footWidth 40 and cellWidth 32, that is columns 3
								// to 4.
								int msx = (footX) / map.cellWidth;
								int msy = (footY) / map.cellHeight;
								int mex = (footX + role.footWidth) / map.cellWidth;
								int mey = (footY + role.footHeight) / map.cellHeight;
								for (int j = msx; j <= mex; j++) {
									for (int k = msy; k <= mey; k++) {
										// One blocked cell keeps bLand false. The break only
										// leaves the inner loop.
										if (!map.canCellPass(j, k)) {
											bLand = false;
											break;
										}
									}
								}
								if( bLand ){
									soundPool.play( soundfly,
											musicVolume, musicVolume, 0, 0, 1.0f );
                                    // Auto-walk is stopped before landing: the timer is cancelled
                                    // and both route lists are emptied, so the route does not keep
                                    // running after the mode changes.
                                    if (selfMapMode) {
                                        if( timer != null ){
                                            timer.cancel();
                                            timer.purge();
                                            timer=null;
                                        }
                                        roadList.clear();
                                        roadPosList.clear();
                                        selfMapMode=false;
                                        role.act( (byte) 0 );
                                    }
									setRoleFly( false );
								}
								else addScrollMsg( "此处不能降落" );

							}
							else if ( flyStatus == 0 ) {
								addScrollMsg( STR_FUNC_LOCK );
							}
							else if ( flyStatus == 1 ) {
								if ( bMapFlyable ){
									soundPool.play( soundfly,
											musicVolume, musicVolume, 0, 0, 1.0f );
									if (selfMapMode) {
                                        if( timer != null ){
                                            timer.cancel();
                                            timer.purge();
                                            timer=null;
                                        }
                                        roadList.clear();
                                        roadPosList.clear();
                                        selfMapMode=false;
									}

									setRoleFly( true );
								}
								else addScrollMsg("当前场景不可以飞行");
							}
							else if ( flyStatus == 2 ) {
								if ( bMapFlyable ){
								//检查是否有化形丹
									if ( bBuyFly ){
										soundPool.play( soundfly,
												musicVolume, musicVolume, 0, 0, 1.0f );
										setRoleFly( true );
									}
									else addScrollMsg( "羽翼已经被烧毁，请到商店为它购买化形丹修复!" );
								}
								else addScrollMsg( "当前场景不可以飞行" );
							}
						}
						}
						else if (isInRect(tx, ty, uiWidth-75, 0,75,75) && keylianti == 48) {
							if (bWuLingOpen) {
								keyReleased(48);
								keylianti = -1;
								DQlianTi();
							}
						}
						else if (isInRect(tx, ty, uiWidth-75, uiHeight-75*2,75,75) && bShoppoint) {
							bShoppoint=false;
							if (bBuyMust) {
								keyReleased(7);
								playSound(1);
		                        gotoBuyList();
		                        if (selfMapMode) {
		                            if( timer != null ){
		                                timer.cancel();
		                                timer.purge();
		                                timer=null;
		                            }
		                            roadList.clear();
		                            roadPosList.clear();
		                            selfMapMode=false;
		                        }
							}
						}
						else if (Math.abs( firstpressX-tx ) < 10 && Math.abs( firstpressY-ty ) < 10 && selfMappoint &&
								(scriptState == 0 || ( scriptState == 3 &&
								(!canOK || !isInRect(tx, ty, uiWidth/2+100, uiHeight-32-16,75,75))))){
							viewMapXsign = viewMapX;
							viewMapYsign = viewMapY;
							// The tapped point is taken in map space by adding the view origin
							// saved just above, then divided down to a cell index.
							int idx1=( firstpressX+viewMapXsign ) / map.cellWidth;
							int idy1=( firstpressY+viewMapYsign ) / map.cellWidth;

							// While flying, any cell can be a target. On foot, only cells whose
							// astarMap value is 1 start a route.
							if (role.bFly) {
								// 设置自动行走
								selfMapMode=true;
								int idx2=role.getmapX() / map.cellWidth;
								int idy2=role.getmapY() / map.cellWidth;
								// Arguments go row then column, start cell first and target cell
								// second.
								astarMap( idy2, idx2, idy1, idx1, role.bFly );
							} else {
								if( this.astarMap[idy1][idx1]==1 ) {
									selfMapMode=true;
									int idx2=role.getmapX() / map.cellWidth;
									int idy2=role.getmapY() / map.cellWidth;
									astarMap( idy2, idx2, idy1, idx1, role.bFly );
								} else {
									addScrollMsg("此处无法到达");
								}
							}
							selfMappoint = false;
						}
						// A tap on a fight message or result in state 5 also plays the prompt
						// sound.
						if ((fight.isStateMessage() || fight.isStateResult()) &&
								isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
							keyReleased(5);
							soundPool.play( soundtishi,
									musicVolume, musicVolume, 0, 0, 1.0f );
							bFullScreenFire=false;
						}
						// A tap anywhere releases every simulated key, so a stuck key from the
						// touch overlay is cleared.
						if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
							//触屏模拟所有按键
							keyReleased(5);
							keyReleased(1);
							keyReleased(2);
							keyReleased(3);
							keyReleased(4);
							keyReleased(9);
							keyReleased(10);
							keyReleased(11);
							keyReleased(12);
						}
					}
				default:
					break;
			}
			// This second switch runs after the first one for every state, including 5.
			switch (state) {
				case 51:
				case 13:
				case 20:
				case 8:
				case 30:
				case 16:
				case 17:
				case 14:
					if ( (fight.isStateMessage() || fight.isStateResult()) &&
							isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						keyReleased(5);
						bFullScreenFire=false;
					}
					if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						//触屏模拟所有按键
						keyReleased(5);
						keyReleased(1);
						keyReleased(2);
						keyReleased(3);
						keyReleased(4);
					}
					break;
				default:
					if (state==2) {
						qqBtnIndex=-1;
						// The bottom sixth of the screen is split into thirds: left sends key 3,
						// right key 4, middle key 5.
						if (isInRect(tx, ty, 0, uiHeight*5/6,  uiWidth/3, uiHeight/6)) {
							//左
							keyReleased(3);
						} else if (isInRect(tx, ty, uiWidth*2/3, uiHeight*5/6, uiWidth/3, uiHeight/6)) {
							//右
							keyReleased(4);
						} else if (isInRect(tx, ty, uiWidth/3, uiHeight*5/6, uiWidth/3, uiHeight/6)) {
							//中
							keyReleased(5);
						}
						else
							if(uiHeight<=480){
								for(int i=0;i<3;i++){
									if(isInRect(tx,ty,uiWidth*i/6+5,5,40,40))
										keyReleased(5);
								}
							}
							else{
								for(int i=0;i<3;i++){
									if(isInRect(tx,ty,115+80*i,620,48,48))
										keyReleased(5);
								}
							}
					} else if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						keyReleased(5);
						bFullScreenFire=false;
					}
					break;
			}
		}
	}
	/**
	 * Each direction accepts either of two key codes, so both key sets drive the same action.
	 */
	public static boolean isOkPressed(){
		return Common.isKeyPressed(4, true) ||Common.isKeyPressed(16, true);
	}
	public static boolean isUpPressed(){
		return Common.isKeyPressed(0, true) ||	Common.isKeyPressed(13, true) ;
	}
	public static boolean isDownPressed(){
		return Common.isKeyPressed(1, true) ||	Common.isKeyPressed(19, true) ;
	}
	public static boolean isLeftPressed(){
		return Common.isKeyPressed(2, true) || Common.isKeyPressed(15, true) ;
	}
	public static boolean isRightPressed(){
		return Common.isKeyPressed(3, true) || Common.isKeyPressed(17, true) ;
	}
	public static boolean isRightUpPressed(){
		return Common.isKeyPressed(5, true) ;
	}
	public static boolean isLeftUpPressed(){
		return Common.isKeyPressed(6, true) ;
	}
	public static boolean isLeftDownPressed(){
		return Common.isKeyPressed(7, true) ;
	}
	public static boolean isRightDownPressed(){
		return Common.isKeyPressed(8, true) ;
	}
	/**
	 * Music stops on every hide, but in state 46 touch input is not blocked afterwards.
	 */
	protected void hideNotify() {
		this.stopMusic();
		if (state != 46) {
			bHideNotify=true;
		}
	}

	/**
	 * Groups are separated by ';' and values by ','. The result is transposed: "1,2;3,4;5,6" gives
	 * {{1,3,5},{2,4,6}}. The first group sets the inner count, so every group needs that many
	 * values.
	 */
	public short[][] strToShortArrays(String str) {
		int n, k;
		String[] strs, strs2;
		strs = XFont.getStringArray(str, (char) ';');
		strs2 = XFont.getStringArray(strs[0], (char) ',');
		n = strs2.length;
		k = strs.length;
		short[][] values = new short[n][k];
		for (int i = 0; i < strs.length; i++) {
			strs2 = XFont.getStringArray(strs[i], (char) ',');
			for (int j = 0; j < strs2.length; j++) {
				values[j][i] = Short.parseShort(strs2[j]);
			}
		}
		return values;
	}

	/**
	 * Turns "3,10,-2" into {3,10,-2}. A non-numeric or out-of-range value throws
	 * NumberFormatException.
	 */
	public short[] strToShorts(String str) {
		String[] strs = XFont.getStringArray(str, (char) ',');
		short[] values = new short[strs.length];
		for (int i = 0; i < strs.length; i++)
			values[i] = Short.parseShort(strs[i]);
		return values;
	}

	/**
	 * Like strToShorts, but each value must fit in -128 to 127.
	 */
	public byte[] strToBytes(String str) {
		String[] strs = XFont.getStringArray(str, (char) ',');
		byte[] values = new byte[strs.length];
		for (int i = 0; i < strs.length; i++)
			values[i] = Byte.parseByte(strs[i]);
		return values;
	}
}
