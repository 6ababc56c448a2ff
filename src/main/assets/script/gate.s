# Door of the town: the big map "100"; its door cell leads back to the town
loadStart 大地图
loadMap 100
setRolePos 164 232 r
setMapScript 2 5 start
loadFinish
