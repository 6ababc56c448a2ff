# The patrol guard (NPC 6) has seen the role
say 巡逻卫兵 站住！ 0 0
fight 1 -1 -1 1 guardout false 0
set guard 1
deleteNpc 6 false
message 巡逻卫兵退走了。 0 0 false false
