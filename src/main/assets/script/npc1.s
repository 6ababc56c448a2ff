# 老村长 (NPC 1): shop, fight, rewards and task, and the team, pet, refine, must-buy, XiuWei and end commands
getTaskStatus 0
if lastvalue != 0 talk
finishTask 0 true
addExp 0 50 true
:talk
say 老村长 "少侠，有何贵干？" 0 3
# a choice shows three rows at most
choice 请选择 true 3 买东西 切磋 更多
if lastchoice == 0 shop
if lastchoice == 1 fight
if lastchoice == 2 more
end
:shop
shop 1
end
:fight
choice1 "镇外山贼来了，要出战吗？" true 2 出战 算了
if lastchoice != 0 out
fight2 0 0 -1 0 null start false 0
message 山贼被击退了！ 0 0 false false
getTaskStatus 1
if lastvalue != 0 out
finishTask 1 true
addExp 0 200 true
addMoney 300 true
addItem 1 2 true
addEquip 2 1 true
:out
end
:reward
addMoney 500 true
addItem 2 1 true
addEquip 1 1 true
showEquip 0 1 0
showTask 1 false
end
:more
choice 更多 true 3 领赏 同伴剑灵 更多
if lastchoice == 0 reward
if lastchoice == 1 team
if lastchoice != 2 out
choice 更多 true 3 炼体 开启剧情 更多
if lastchoice == 0 refine
if lastchoice == 1 buy
if lastchoice != 2 out
choice 更多 true 3 修为境界 虚空境 结局
if lastchoice == 0 talent
if lastchoice == 1 void
if lastchoice == 2 ending
end
:team
addRole 1
say 苏晴 "我与你同行。" 0 -2
addFire 0
addFire 1
addFire 2
changeRareEquip 0
showRareEquip 0
end
:refine
addYuanShen 3000
mustLianTi
end
:buy
buyMust
hasBuyMust
if lastvalue == 1 bought
message 未开启全部剧情，故事继续。 0 0 false false
end
:bought
message 已开启全部剧情。 0 0 false false
end
:talent
menu 27
end
:void
gotoXiuWei xw
end
:ending
call end
