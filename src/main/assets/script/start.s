# Town "101": the new game, and the scene script run again by a reload, the way back from the big map and XiuWei
loadStart 青石镇
loadMap 101
setRolePos 100 232 d
music qitayewai
addNpc 1 1 d 292 168 npc1
addNpc 2 59 d 420 296 b~0
addNpc 3 46 d 132 360 s~0
addNpc 4 33 d 516 264 d~0
addNpc 5 2 l 676 392 null
if guard == 1 noguard
addNpc 6 3 r 260 392 null
setNpcMove 6 64
:noguard
addEnemy 0 0 100
patrol patrol
setMapScript 23 5 gate
weather 1
loadFinish
if story == 1 done
set story 1
cgText "群山之间，有一座小镇……" 1 2 0
showImage cg_1 0 d
cgFontParam 48 20 ffffff 000000 true true
cgFont 青石镇，清晨。 0 40 100 400 120 5
shine 4 2
vibrate 8 4 0
say 林风 "我该去见见老村长了。" 0 1
message "点击对话按钮与人物交谈，拖动可以行走。" 0 0 false false
addSkill 0 3 false
addSkill 0 2 false
addSkill 0 5 false
addItem 0 3 true
addItem 12 1 false
addYuanShen 3000
addTask 0 true
:done
