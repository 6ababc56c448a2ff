# After the won fight with the patrol guard (patrol.s names it)
say 林风 "总算把他打发走了。" 0 1
