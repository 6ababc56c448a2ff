package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XList;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameMenu {
	public static int uiWidth;
	
	// 菜单状态
	public byte state;

	public static int gameWidth, gameHeight;

	// 选择项位置
	private int systemIndex = 0; // 主系统菜单选择项位置
	private int titleIndex = 0; // 主菜单标题选择项位置
	private int roleIndex = 0;
	private int skillIndex = 0;
	private int shopSing = 0;
	

	// 系统菜单
	public static final String[] STR_SYSTEM = { "保存游戏", "读取进度", "游戏设置", "游戏帮助", "回主菜单" };
	public static final String[] STR_YES_NO = { "是", "否" };
	

	boolean bRoleFly;

	ScrollStyledText itemDescribe;
	ScrollStyledText nowDescribe;

	// 属性界面装备的属性加成
	public int[] natureCon;

	private Image img_no;
	private Image img_ui1b;
	private ActionSet[] roleAs1;
	XList skillList;
	private XList taskList;
	
	//商店有关属性
	private int shopItemPice = 0;
	private int shopItemNum;
	private Vector shopItem = new Vector();
	
	GameRectPack shopPack;

	/**
	 * 描述:   商店购买界面处理按键
	 */
	public void shopBuyHandleKey(){
		// The pack moves its focus before upDataShop refreshes the shop for it.
		shopPack.handleKey();
		upDataShop();
		int inbagNum = 0; // 所持物品的数量
			
		if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			Object obj = this.getShopFocusItem();
			if(obj instanceof Item){
				inbagNum = Game.bag.getItemNum(((Item)obj).data);
			}else if(obj instanceof Equip){
				inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
			}
			
			// A full stack of 99 blocks entry to the quantity screen (state 38), so that screen
			// never starts with zero room.
			if(inbagNum >= 99){
				Game.instance.showMessage("你无法携带更多", (byte)0, (byte)0, false);
			}else{
				state = 38;
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			itemDescribe = null;
			state = 35;
		}
	}
	
	/**
	 * 描述:     商店购买数量界面处理按键
	 */
	public void shopBuyNumHandleKey(){
		int inbagNum = 0; // 所持物品的数量
		Object obj = this.getShopFocusItem();
		if(obj instanceof Item){
			inbagNum = Game.bag.getItemNum(((Item)obj).data);
		}else if(obj instanceof Equip){
			inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
		}
		
		if(Game.isUpPressed()){
			if(shopSing == 0){
				// With the ten-step, the count is capped at 90 minus the held amount rounded down
				// to tens. For example, holding 23 allows at most 70, so the bag ends at 93 and
				// stays under 99.
				if(shopItemNum < 90 - (inbagNum/10)*10){ // 最多携带99
					shopItemNum += 10;
				}
				if(shopItemNum > 90 - (inbagNum/10)*10){ // 最多携带99
					shopItemNum = 90 - (inbagNum/10)*10;
				}
			}else if(shopSing == 1){
				// With the one-step, the cap is exact: holding 23 allows up to 76, reaching 99.
				if(shopItemNum < 99 - inbagNum){ // 最多携带99
					shopItemNum ++;
				}
			}
		}else if(Game.isDownPressed()){
			if(shopSing == 0){
				if(shopItemNum >= 10){
					shopItemNum -= 10;
				}
			}else if(shopSing == 1){
				if(shopItemNum > 1){
					shopItemNum --;
				}
			}
		}else if(Game.isLeftPressed()){
			shopSing = select(shopSing, 1, -1);
		}else if(Game.isRightPressed()){
			shopSing = select(shopSing, 1, 1);
		}else if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			// The full price is checked before anything is added. On success, the price and count
			// reset to 0 and 1 for the next purchase.
			if(Game.bag.money >= shopItemPice*shopItemNum){
				if(obj instanceof Item){
					Game.bag.addItem(((Item)obj).data, shopItemNum);
				}else if(obj instanceof Equip){
					Game.bag.addEquip(((Equip)obj).data, shopItemNum);
				}
				Game.bag.money -= shopItemPice*shopItemNum;
				shopItemPice = 0;
				shopItemNum = 1;
				Game.instance.showMessage("购买成功", (byte)0, (byte)0, false);
				state = 36;
			}else{
				// 能否赊账
				if(Game.bBuyMust){
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Game.instance.showMessage("金钱不足", (byte)0, (byte)0, false);
				}
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			state = 36;
			shopItemNum = 1;
		}
	}
	
	/**
	 * 描述:     商店出售界面处理按键
	 */
	public void shopSellHandleKey(){
		shopPack.handleKey();
		upDataShop();

		if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			state = 39;
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			itemDescribe = null;
			state = 35;
		}
	}
	
	/**
	 * 描述:     商店出售数量界面处理按键
	 */
	public void shopSellNumHandleKey(){
		int inbagNum = 0; // 所持物品的数量
		int itemNum = 0;
		Object obj = this.getShopFocusItem();
		if(obj instanceof Item){
			inbagNum = Game.bag.getItemNum(((Item)obj).data);
		}else if(obj instanceof Equip){
			inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
		}
		
		if(Game.isUpPressed()){
			if(shopSing == 0){
				// A ten-step up is only taken while the count is below the held amount rounded
				// down to tens, then clamped to what is held. For example, holding 25 goes 5 to 15
				// to 25.
				if(shopItemNum < (inbagNum/10)*10){
					shopItemNum += 10;
					if(shopItemNum>inbagNum){
						shopItemNum = inbagNum;
					}
				}
			}else if(shopSing == 1){
				if(shopItemNum < inbagNum){
					shopItemNum ++;
				}
			}
		}else if(Game.isDownPressed()){
			if(shopSing == 0){
				if(shopItemNum >= 10){
					shopItemNum -= 10;
				}
			}else if(shopSing == 1){
				if(shopItemNum > 1){
					shopItemNum --;
				}
			}
		}else if(Game.isLeftPressed()){
			shopSing = select(shopSing, 1, -1);
		}else if(Game.isRightPressed()){
			shopSing = select(shopSing, 1, 1);
		}else if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			if(obj instanceof Item){
				Game.bag.addItem(((Item)obj).data, -shopItemNum);
				itemNum = ((Item)obj).number;
			}else if(obj instanceof Equip){
				Game.bag.addEquip(((Equip)obj).data, -shopItemNum);
				itemNum = ((Equip)obj).number;
			}
			Game.bag.money += shopItemPice*shopItemNum;
			// The count is read after the removal. At zero or less, the focused entry is removed
			// from shopItem before the pack is resized and refreshed. If nothing is left to sell,
			// the menu returns to state 35.
			if(itemNum > 0){
				shopItemNum = 1;
				Game.instance.showMessage("出售成功", (byte)0, (byte)0, false);
				state = 37;
			}else{
				shopItem.removeElementAt(shopPack.getFocusIndex());
				shopPack.upDataSize(shopItem.size());
				upDataShop();
				Game.instance.showMessage("出售成功", (byte)0, (byte)0, false);
				shopItemPice = 0;
				shopItemNum = 1;
				if(shopItem.isEmpty()){
					state = 35;
				}else{
					state = 37;
				}
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			shopItemNum = 1;
			state = 37;
		}
	}
	
	
	/**
	 * 系统/选项 处理按键
	 */
	public void systemHandleKey() {
		if (Game.isUpPressed()) {
			systemIndex = select(systemIndex, STR_SYSTEM.length - 1, -1);
		} else if (Game.isDownPressed()) {
			systemIndex = select(systemIndex, STR_SYSTEM.length - 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (systemIndex) {
			case 0:	// 保存存档
			case 1: {	// 读取进度
				// 在修炼状态下 不允许保存游戏和读档
				if(Game.instance.bInXiuWei){
					Game.instance.showMessage("在虚空境中无法使用此功能", (byte)0, (byte)0, false);
					break;
				}
				// Always three record slots; an empty slot shows Game.ITEM_NULL.
				String[] rStrs = new String[3];
				for( int i=0;i<3;i++){
					if(Game.instance.bDbHasRecords[i]){
						rStrs[i] = Game.instance.recordNames[i] + " ("+Game.instance.recordTimes[i]+")";
					}else{
						rStrs[i] = Game.ITEM_NULL;
					}
				}
				int ih = Common.sysFont.getHeight() + 5;
				Game.instance.recordList = new XList(rStrs,Common.uiWidth - 50,ih,3, Common.sysFont);
	    		// 跳转存档/读档界面
				if(systemIndex == 0){
					state = 30;
				}else if(systemIndex == 1){
					state = 31;
				}
				break;
				}
			case 2: // 游戏设置
				state = 32;
				break;
			case 3: // 游戏帮助
				Game.instance.textST = new ScrollStyledText("\n\n\n" +
						"《游戏介绍》\n" +
						"在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n\n" +
						"《游戏帮助》\n" +
						"移动：滑动屏幕或点击地图任意位置操控角色跑动\n" +
						"NPC对话：点击屏幕空白处\n" +
						"主菜单：点击左上角图标\n" +
						"确认：点击确认图标\n" +
						"返回：点击取消图标\n" +
						"进入商场：点击右面的商字图标/返回键\n" +
						"飞行：点击右下角的飞行图标\n\n" +
						"《游戏关于》\n" +
						"游戏名称：万魔诛神-赤艳苍穹\n" +
						"游戏版本：V1.00.00\n" +
						"内容提供商：示例数码工作室\n" +
						"客服电话：000-00000000\n" +
						"客服邮箱：support@studio.example",uiWidth-20,Common.sysFont,null,(byte)1);
				Game.instance.textST.setScrollParam(165,Common.sysFont.getHeight(),2);
				state = 33;
				break;
			case 4: // 回主菜单
				state = 34;
				break;
			}
		}
	
	}

	
	/**
	 * 获得套装的属性加成
	 * @param equips
	 * @return 大小8  最大生命，最大法力，攻击，最大攻击，防御，闪避，暴击，敏捷
	 */
	public int[] getSuitNature(EquipData[] equips){
		// Groups the equipped pieces by suitType, with empty slots marked -1. type[k] and num[k]
		// hold each distinct set and how many pieces of it are worn.
		int[] suitID = new int[ equips.length];
		int[] num = new int[ equips.length];  // 计数器
		int[] type = new int[ equips.length];  // 每个不同类型套装的套装id
		
		int tp ;
		int k = 0;
		int counter = 0;
		for( int i=0; i<equips.length; i++ ){
			if( equips[i] != null ) {
				suitID[i] = equips[i].suitType;
			}else{
				suitID[i] = -1;
			}
			num[i] = 0;
			type[i] = -1;
		}
		
		// 按套装ID分组统计
		do{
			tp = 0;
			for( int i=0; i<suitID.length; i++ ){
				if( suitID[i] != -1 ){
					tp = suitID[i];
					break;
				}
			}
			for( int j=0; j<suitID.length; j++ ){
				if( tp == suitID[j] ){
					type[k] = suitID[j]; // 不同类型套装的套装id
					num[k] ++; // 该类型装备的数量
					suitID[j] = -1;
				}
			}
			// 判断计算套装内的装备是否全部计算完毕
			for( int i=0; i<suitID.length; i++ ){
				if( suitID[i] == -1 ){
					counter ++;
				}
			} 
			k++;
		}while( counter < suitID.length );
		
		// 计算各套装的属性加成
		int[] suit = new int[8];
		for( int i=0; i<type.length; i++ ){
			if(type[i] != -1){
				for(int j=0; j<Game.suitDatas.length; j++){
					// A bonus applies only when the piece count equals a suitDatas entry's num
					// exactly. Each match overwrites all eight slots, so the last match found is
					// what is returned.
					if( type[i]==Game.suitDatas[j].type && num[i]==Game.suitDatas[j].num ){
						suit[0] = Game.suitDatas[j].hpMax; // 最大气血
						suit[1] = Game.suitDatas[j].mpMax; // 最大法术
						suit[2] = Game.suitDatas[j].attack; // 攻击力
						suit[3] = Game.suitDatas[j].attackMax; // 最大攻击
						suit[4] = Game.suitDatas[j].defend; // 防御
						suit[5] = Game.suitDatas[j].miss; // 闪避
						suit[6] = Game.suitDatas[j].doubleHurt; // 暴击
						suit[7] = Game.suitDatas[j].agile; // 敏捷
					}
				}
			}
		}
		
		return suit;
	}
	
	/**
	 * 下标移动
	 */
	private int select(int poiVaule, int max, int offset) {
		// Wraps within 0..max inclusive: select(0, 1, -1) gives 1 and select(1, 1, 1) gives 0.
		int i = poiVaule + offset;

		if (offset < 0) {
			if (i < 0) {
				i = max;
			}
		} else if (i > max) {
			i = 0;
		}
		return i;
	}
	
	private void roleSelectPointer(int x,int y){
		boolean Enter = false;
		int tempint = 0;
		int i = gameWidth/2;
		int rectW = 40;
		if(Game.isInRect(x,y,(gameWidth - 480)/2 , 60, rectW, 195)){
			// Three 65-pixel rows from y = 60. A row only counts if the team has a member at that
			// index.
			tempint = (y - 60)/65;
			if(Game.roleTeam.size() > tempint){
				Enter = true;
			}
		}
		
		if(Enter){
			state = 1;
			roleIndex = tempint;
			getRoleNature();
			initRoleUI(roleIndex);
			nowDescribe = null;
			Game.instance.playSound(1);
		}
	}
	
	// 主菜单标题选择处理
	public void selectTitle(int tempint) {
		titleIndex = tempint;
		// Every title switch starts again from the first role.
		roleIndex = 0;
		Pet pet;
		
		switch (titleIndex) {
		case 0: 
			initRoleUI(roleIndex);
			state = 1;
			break;
		case 1:
			initRoleUI(roleIndex);
			upDataRoleSkillList();
			itemDescribe = null;
			skillIndex = 0;
			state = 2;
			break;

		case 2:
			itemDescribe = null;
			upDataBagItem1();
			roleAs1 = new ActionSet[Game.roleTeam.size()];
			for (int i = 0; i < roleAs1.length; i++) {
				Role rl = (Role) Game.roleTeam.elementAt(i);
				roleAs1[i] = rl.actionSet;
			}			
			state = 4;
			break;
			
		case 3:
			// Checked first because elementAt(0) on an empty Vector throws.
			if(Game.bagFire.isEmpty()){
				Game.instance.showMessage("您还没有获得玄晶!", (byte)0, (byte)0, false);
				break;
			}
			fireIndex = 0;
			pet = (Pet) Game.bagFire.elementAt(fireIndex);
			upDataPetDescribe(pet, 0);
			state = 3;
			break;
		case 4:
			if (taskList != null) {
				upDataTask();
				state = 23;
			}else{
				Game.instance.showMessage("没有任务", (byte)0, (byte)0, false);
			}
			break;
		case 5:
			if(Game.bScriptToMenu){
				Game.instance.showMessage("请按提示操作", (byte)0, (byte)0, false);
				break;
			}
			state = 6;
			break;
		}
	}
	/**
	 * 返回游戏
	 */
	public void returnGame(){
		if(Game.scriptState == 2){
			Game.bScriptToMenu = false;
			Game.state = 5;
			Game.scriptContinueGameState = Game.state;
			Game.script.continueProcess();	
		}else{
			Game.bScriptToMenu = false;
			Game.state = 5;
		}
	}
	/**
	 * 本页面的特殊 点击键  右上角图标
	 */
	public void naturePointerKey(int x, int y){
		if (Game.isInRect(x, y, gameWidth - img_no.getWidth()/2 ,0, img_no.getWidth(), img_no.getHeight())) {
			if(state == 1){
				returnGame();
				nowDescribe = null;
				if(bRoleFly){
					Game.instance.setRoleFly(bRoleFly);
				}
			}else if(state == 7){
				nowDescribe = null;
				state = 1;
			}
			Game.instance.playSound(2);
		}
		
		// The role and part checks run on every tap, after the corner icon is handled.
		roleSelectPointer(x, y);
		naturePartPointerKey( x , y);
	}
	public void naturePartPointerKey(int x, int y){
		int tempint = 0;
		boolean Enter = false;
		int X = gameWidth/2;
		int Y = gameHeight/2;
		int rectW = 50;
		int rectH = 65;
		int tempX = X - 200;
		int tempY = Y - 105;
		int tempH = 240;
		// Bottom row of slots: tempY + 240 - 65 - 14, i.e. 161 below the top row. The top row
		// holds parts 0 and 3; the bottom row holds 2, 1 and 4.
		int diY = tempY + tempH - rectH - 14;
		if (Game.isInRect(x, y, tempX, tempY, rectW, rectH)) {
			tempint = 0;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + rectW, tempY, rectW, rectH)) {
			tempint = 3;
			Enter = true;			
		}else if (Game.isInRect(x, y, tempX, diY, rectW, rectH)) {
			tempint = 2;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + rectW, diY, rectW, rectH)) {
			tempint = 1;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + 100, diY, rectW, rectH)) {
			tempint = 4;
			Enter = true;
		}
		
		if(Enter){
			state = 7;
			partIndex = tempint;
			partPack.focusIndex = 0;
			upDataPartEquip();
			Game.instance.playSound(1);
			upDataBagEquip();
		}
				
		partPack.pointerEquip(x, y);
		
		if (Common.isKeyPressed(5, true)){
			upDataBagEquip();
			upDataPartEquip();
			// naEquip is only read when the pack has at least one entry.
			if(partPack.length>0){
				natureCon = upDataEquipNature(naEquip.data);
				state = 8;
			}else{
				Game.instance.showMessage("没有可以装备的物品", (byte)0, (byte)0, false);
			}
		}
	}
	
	private void pointer_Role1(int x,int y){
		boolean Enter = false;
		int tempint = 0;
		int rectW = img_ui1b.getWidth() / 6;
		if(Game.isInRect(x,y,(gameWidth - 480)/2,60, rectW,189)){
			// Same role column as roleSelectPointer, but with 63-pixel rows (189 = 3 * 63).
			tempint = (y - 60)/63;
			if(Game.roleTeam.size() > tempint){
				Enter = true;
			}
		}
		
		if(Enter){
			state = 2;
			roleIndex = tempint;
			initRoleUI(roleIndex);
			upDataRoleSkillList();
			skillIndex = 0;
			Game.instance.playSound(1);
		}
	}
	
	public void skillPointerKey(int x, int y){
		int tempint;
		int X = gameWidth/2;
		int Y = gameHeight/2;
		pointer_Role1(x, y);

		if (Game.isInRect(x, y, X - 35, Y - 100, 240, 128)) {
			int col = (x - (X - 35) )/ 60;
			int cow = (y - (Y - 100))/ 64;
			// Index is col + 5 * row; for example, column 2 of row 1 gives 7. State 9 is entered
			// even when the tap falls past the last skill.
			tempint = cow + col + cow * 4;
			if(tempint<skillList.getItemNum()){
				skillIndex = tempint;
				Game.instance.playSound(1);
			}
			state = 9;
			
		}else if (Game.isInRect(x, y, gameWidth - img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight())){
			returnGame();
			if(bRoleFly){
				Game.instance.setRoleFly(bRoleFly);
			}
			itemDescribe = null;
			Game.instance.playSound(2);
		}

	}

	GameRectPack partPack;
	Equip naEquip;
	private int partIndex = 0;
	
	private int fireIndex = 0;
	
}
