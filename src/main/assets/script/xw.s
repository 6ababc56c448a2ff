# XiuWei scene (虚空境); its immortal leads back
loadStart 虚空境
loadMap 101
setRolePos 100 232 d
addNpc 1 4 l 196 232 xwout
weather 3
loadFinish
say 修为仙人 "此处为虚空境，与我交谈即可离开。" 0 0
